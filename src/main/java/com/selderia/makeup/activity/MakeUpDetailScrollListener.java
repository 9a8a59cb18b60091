/*
 * Hides the comment input as soon as the user starts dragging the list; flings, the idle state and
 * per-frame scroll updates leave it as it is.
 */
package com.selderia.makeup.activity;

import android.widget.AbsListView;

class MakeUpDetailScrollListener implements AbsListView.OnScrollListener {
    final MakeUpDetailNewActivity activity;

    MakeUpDetailScrollListener(MakeUpDetailNewActivity makeUpDetailNewActivity) {
        this.activity = makeUpDetailNewActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            // This state is reported when a drag begins, not on every frame, so the hide call runs
            // once per gesture.
            case SCROLL_STATE_TOUCH_SCROLL:
                this.activity.toggleCommentInput(null, false);
                return;
            default:
                return;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
