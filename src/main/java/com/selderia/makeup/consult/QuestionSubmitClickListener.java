/*
 * Submit-button listener for the question page: it calls submitQuestion only when validateInput
 * returns true, so input that fails validation is not submitted.
 */
package com.selderia.makeup.consult;

import android.view.View;

// 问题补充页面点击监听回调
class QuestionSubmitClickListener implements View.OnClickListener {
    /** 问题补充页面视图 */
    final QuestionActivity activity;

    /**
     * 问题补充页面点击监听回调
     * @param activity 问题补充页面视图
     */
    QuestionSubmitClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.validateInput()) { this.activity.submitQuestion(); }
    }
}
