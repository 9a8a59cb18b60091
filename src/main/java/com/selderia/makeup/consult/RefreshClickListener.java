/*
 * Reloads the hot-question page by calling pager.refreshPage() when the refresh button is clicked.
 */
package com.selderia.makeup.consult;

import android.view.View;

// 刷新按钮的监听类。
class RefreshClickListener implements View.OnClickListener {
    final HotQuestionPager pager;

    RefreshClickListener(HotQuestionPager pager) { this.pager = pager;}

    @Override
    public void onClick(View v) {
        pager.refreshPage();
    }
}
