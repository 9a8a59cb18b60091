/*
 * On tap, sets countDownFinished on the activity before calling takePicture, so the flag is
 * already set when the capture starts.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;

class EnableClickListener implements View.OnClickListener {

    final MakeupBagsCaptureFullActivity activity;

    EnableClickListener(MakeupBagsCaptureFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.countDownFinished = true;
        activity.takePicture();
    }
}
