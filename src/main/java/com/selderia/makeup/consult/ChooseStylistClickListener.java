/*
 * Click listener for the question page that sends any click to QuestionActivity.chooseStylist(),
 * whichever view was tapped.
 */
package com.selderia.makeup.consult;

import android.view.View;

// 问题补充页面点击监听回调
class ChooseStylistClickListener implements View.OnClickListener {
    /** 问题补充页面视图 */
    final QuestionActivity activity;

    /**
     * 问题补充页面点击监听回调
     * @param activity 问题补充页面视图
     */
    ChooseStylistClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.chooseStylist();
    }
}
