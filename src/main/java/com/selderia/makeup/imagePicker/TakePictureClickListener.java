/*
 * Shutter click handler that sets countDownFinished and then calls takePicture.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;

class TakePictureClickListener implements View.OnClickListener {
    final MakeupBagsCaptureFullActivity activity;

    TakePictureClickListener(MakeupBagsCaptureFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is set first, so it is already true when takePicture runs.
        activity.countDownFinished = true;
        activity.takePicture();
    }
}
