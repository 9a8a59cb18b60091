/*
 * Returning true consumes every touch on the view it is attached to, so the view's own touch and
 * click handling is skipped.
 */
package com.selderia.makeup.consult;

import android.view.MotionEvent;
import android.view.View;

class MyCouponTouchListener implements View.OnTouchListener {
    private final MyCouponActivity activity;

    MyCouponTouchListener(MyCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
