/*
 * Back-button listener for the question page. Instead of closing the page, it asks the activity to
 * show its discard dialog.
 */
package com.selderia.makeup.consult;

import android.view.View;

// 问题补充页面点击监听回调
class QuestionBackClickListener implements View.OnClickListener {
    /** 问题补充页面视图 */
    final QuestionActivity activity;

    /**
     * 问题补充页面点击监听回调
     * @param activity 问题补充页面视图
     */
    QuestionBackClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showDiscardDialog();
    }
}
