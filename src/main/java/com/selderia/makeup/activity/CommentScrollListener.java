/*
 * Calls the comment screen's setInputMode(null, false) when the user starts dragging the list;
 * fling and idle states and scroll positions are ignored.
 */
package com.selderia.makeup.activity;

import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener {

    final CommentActivity activity;

    CommentScrollListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            // Only a finger-driven drag counts; a fling that keeps going after the finger lifts
            // does not trigger it.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                activity.setInputMode(null, false);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
