package com.selderia.makeup.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes the touches that reach the consult pager itself, so its pages change only through the
 * tab buttons and never by swiping. Touches on the pages' own views are not affected.
 */
final class ConsultTouchBlocker implements View.OnTouchListener {
    final ConsultActivity activity;

    ConsultTouchBlocker(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

}
