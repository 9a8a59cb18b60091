/*
 * Touch listener that starts an autofocus with no result callback on every touch event, whatever
 * its action.
 */
package com.selderia.makeup.activity.V270Activity;

import android.view.MotionEvent;
import android.view.View;

class CameraNewTouchListener implements View.OnTouchListener {

    CameraNewTouchListener(CameraNewActivity activity) {
        this.activity = activity;
    }

    final CameraNewActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.camera.autoFocus(null);
        // Returning false lets the view go on handling the event.
        return false;
    }
}
