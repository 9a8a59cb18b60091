/*
 * Close button handler for ChoiceQuestionCardActivity; it only finishes the activity, so no card
 * is saved or posted.
 */
package com.selderia.makeup.consult;

import android.view.View;

/**
 * ChoiceQuestionCardActivity：点击关闭按钮
 */
class CardActivityCloseListener implements View.OnClickListener {
    final ChoiceQuestionCardActivity activity;

    CardActivityCloseListener(ChoiceQuestionCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
