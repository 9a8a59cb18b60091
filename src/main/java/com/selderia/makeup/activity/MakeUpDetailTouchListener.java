/*
 * Hides the comment input on any touch of the attached view; returning false leaves the event
 * unconsumed, so the view still handles it as usual.
 */
package com.selderia.makeup.activity;

import android.view.MotionEvent;
import android.view.View;

class MakeUpDetailTouchListener implements View.OnTouchListener {
    final MakeUpDetailNewActivity activity;

    MakeUpDetailTouchListener(MakeUpDetailNewActivity makeUpDetailNewActivity) {
        this.activity = makeUpDetailNewActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.toggleCommentInput(null, false);
        return false;
    }
}
