/*
 * Click listener that starts an autofocus on the activity's camera and reports the result to the
 * activity's autoFocusCallback field.
 */
package com.selderia.makeup.activity.V270Activity;

import android.view.View;

class CameraNewFocusClickListener implements View.OnClickListener {

    CameraNewFocusClickListener(CameraNewActivity activity) {
        this.activity = activity;
    }

    final CameraNewActivity activity;

    @Override
    public void onClick(View v) {
        activity.camera.autoFocus(activity.autoFocusCallback);
    }
}
