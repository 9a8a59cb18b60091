/*
 * Switches cameras on the bags capture screen: it picks the other camera id, shows the flash tag
 * only for the id from getBackCameraId, releases the camera view and registers a
 * CameraSwitchLayoutListener to reinitialise it.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;

import com.selderia.makeup.util.PrintUtil;

class SwitchCameraClickListener implements View.OnClickListener {
    final MakeupBagsCaptureFullActivity activity;

    SwitchCameraClickListener(MakeupBagsCaptureFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A findCameraId result of 0 makes the click do nothing.
        if (activity.findCameraId() != 0) {
            // With cameraId 1, the switch goes to getBackCameraId and shows the flash tag; any
            // other id switches to findCameraId and hides the tag.
            if (activity.cameraId == 1) {
                activity.cameraId = activity.getBackCameraId();
                activity.views.flashTagImage.setVisibility(View.VISIBLE);
            } else {
                activity.cameraId = activity.findCameraId();
                activity.views.flashTagImage.setVisibility(View.INVISIBLE);
            }
            PrintUtil.e("-----------mCameraID:", activity.cameraId + "");
            // The camera is released before the listener is registered, and the listener calls
            // initCamera on the next layout pass.
            activity.views.cameraView.release();
            activity.views.cameraView.getViewTreeObserver().addOnGlobalLayoutListener(new CameraSwitchLayoutListener(this));
        }
    }
}
