/*
 * Click listener that hands each click to CameraNewActivity.switchCamera, so all the switching
 * logic lives in the activity.
 */
package com.selderia.makeup.activity.V270Activity;

import android.view.View;

class CameraNewSwitchClickListener implements View.OnClickListener {

    CameraNewSwitchClickListener(CameraNewActivity activity) {
        this.activity = activity;
    }

    final CameraNewActivity activity;

    @Override
    public void onClick(View v) {
        activity.switchCamera();
    }
}
