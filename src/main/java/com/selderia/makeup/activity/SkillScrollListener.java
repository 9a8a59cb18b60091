package com.selderia.makeup.activity;

import android.widget.AbsListView;

/**
 * Pull-to-refresh works only while the list is scrolled to its top, so scrolling back up inside
 * the list does not start a refresh.
 */
class SkillScrollListener implements AbsListView.OnScrollListener {
    final MakeUpSkillActivity activity;

    SkillScrollListener(MakeUpSkillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atTop = firstVisibleItem == 0
                && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0);
        activity.refreshLayout.setEnabled(atTop);
    }
}
