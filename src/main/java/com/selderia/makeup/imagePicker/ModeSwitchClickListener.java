package com.selderia.makeup.imagePicker;

import android.view.View;

class ModeSwitchClickListener implements View.OnClickListener {

    final MakeupBagsCaptureFullActivity activity;

    ModeSwitchClickListener(MakeupBagsCaptureFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a front camera (id 0) there is nothing to switch to. From the front camera (1) it
        // switches to the back one and shows the flash tag; otherwise back to the front one.
        if(activity.findCameraId() != 0) {
            if (activity.cameraId == 1) {
                activity.cameraId = activity.getBackCameraId();
                activity.views.flashTagImage.setVisibility(View.VISIBLE);
            } else {
                activity.cameraId = activity.findCameraId();
                activity.views.flashTagImage.setVisibility(View.INVISIBLE);
            }
            activity.restartCamera();
        }
    }
}
