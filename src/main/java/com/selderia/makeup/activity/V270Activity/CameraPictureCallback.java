/*
 * Starts a new PhotoRotateTask thread for each captured picture's bytes, so onPictureTaken returns
 * at once without processing them.
 */
package com.selderia.makeup.activity.V270Activity;

import android.hardware.Camera;

class CameraPictureCallback implements Camera.PictureCallback {
	final CameraActivity activity;

    CameraPictureCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        new Thread(new PhotoRotateTask(this, data)).start();
    }
}
