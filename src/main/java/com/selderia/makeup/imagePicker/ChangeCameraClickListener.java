/*
 * On tap, restarts the MCaptureActivity camera preview only when findCameraId() returns a nonzero
 * id; otherwise the tap does nothing.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;

class ChangeCameraClickListener implements View.OnClickListener {

    final MCaptureActivity activity;

    ChangeCameraClickListener(MCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.findCameraId() != 0) {
            activity.restartPreview();
        }
    }
}
