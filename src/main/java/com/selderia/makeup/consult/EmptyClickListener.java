/*
 * Handles taps on the list's no-data item with an empty onClick, so such taps cause no action.
 */
package com.selderia.makeup.consult;

import android.view.View;

// 点击列表中无数据项按钮的监听类。
class EmptyClickListener implements View.OnClickListener {
    final HotQuestionPager pager;

    EmptyClickListener(HotQuestionPager pager) { this.pager = pager;}

    @Override

    public void onClick(View v) {
        //点击列表中的无数据项不做任何操作。
    }
}
