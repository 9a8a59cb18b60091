package com.selderia.makeup.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Shows the caption's cursor once the user touches it; the touch itself goes on to the field.
 */
class CaptionTouchListener implements View.OnTouchListener {
    final PreviewActivity activity;

    CaptionTouchListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((EditText) v).setCursorVisible(true);
        }
        return false;
    }
}
