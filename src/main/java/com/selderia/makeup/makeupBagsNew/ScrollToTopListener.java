/*
 * Scrolls the owning activity's listView back to its first row with setSelection(0) whenever the
 * attached view is clicked.
 */
package com.selderia.makeup.makeupBagsNew;

import android.view.View;

//返回顶部点击事件
class ScrollToTopListener implements View.OnClickListener {

    final ChoiceBrandNewActivity activity;

    ScrollToTopListener(ChoiceBrandNewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listView.setSelection(0);
    }
}
