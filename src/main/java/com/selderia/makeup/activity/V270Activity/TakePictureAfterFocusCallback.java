/*
 * Autofocus callback that takes a picture only after focusing succeeds; a failed focus takes no
 * picture. The shutter and raw callbacks are null, so only the activity's pictureCallback gets the
 * compressed image data.
 */
package com.selderia.makeup.activity.V270Activity;

import android.hardware.Camera;

class TakePictureAfterFocusCallback implements Camera.AutoFocusCallback {

    TakePictureAfterFocusCallback(CameraNewActivity activity) {
        this.activity = activity;
    }

    final CameraNewActivity activity;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            activity.camera.takePicture(null, null, activity.pictureCallback);
        }
    }
}
