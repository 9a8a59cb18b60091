/*
 * Any touch on the attached view clears the coupon field's focus and hides the keyboard; returning
 * false lets the view handle the touch as usual.
 */
package com.selderia.makeup.consult;

import android.view.MotionEvent;
import android.view.View;

class MyQuestionCardTouchListener implements View.OnTouchListener {
    final MyQuestionCardPager pager;

    MyQuestionCardTouchListener(MyQuestionCardPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        pager.couponEditText.clearFocus();
        pager.hideKeyboard();
        return false;
    }
}
