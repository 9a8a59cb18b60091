/*
 * Close listener for the recommended-answer page: any click finishes QuestionDetailsActivity, with
 * no confirmation step.
 */
package com.selderia.makeup.consult;

import android.view.View;

// 推荐答案页面关闭监听回调
class QuestionDetailsCloseClickListener implements View.OnClickListener {
    /** 推荐答案页面视图 */
    final QuestionDetailsActivity activity;

    /**
     * 推荐答案页面关闭监听回调
     * @param activity 推荐答案页面视图
     */
    QuestionDetailsCloseClickListener(QuestionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
