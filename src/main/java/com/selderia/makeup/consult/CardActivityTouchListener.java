/*
 * Touch listener for ChoiceQuestionCardActivity that clears focus from the coupon input and hides
 * the keyboard on every touch event it receives.
 */
package com.selderia.makeup.consult;

import android.view.MotionEvent;
import android.view.View;

/**
 * ChoiceQuestionCardActivity：点击屏幕事件
 */
class CardActivityTouchListener implements View.OnTouchListener {
    final ChoiceQuestionCardActivity activity;

    CardActivityTouchListener(ChoiceQuestionCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.couponEdit.clearFocus();
        activity.hideKeyboard();
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
