/*
 * Picture callback for CameraNewActivity. It hands the captured bytes and the current camera id to
 * a BitmapSaveTask on a new thread, then restarts the preview at once, without waiting for the
 * save.
 */
package com.selderia.makeup.activity.V270Activity;

import android.hardware.Camera;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.util.Date;

class PictureSaveCallback implements Camera.PictureCallback {

    PictureSaveCallback(CameraNewActivity activity) {
        this.activity = activity;
    }

    final CameraNewActivity activity;

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        String storage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"";
        DateFormat format = new DateFormat();
        String filePath = storage + File.separator + format.format("yyyyMMddHHmmss", new Date()).toString() + ".jpg";
        // The camera id is read when the picture arrives, so switching cameras later does not
        // change how this picture is rotated.
        int cameraId = activity.cameraId;
        new Thread(new BitmapSaveTask(this, data, cameraId)).start();
        // Android stops the preview after takePicture, so it is restarted here to let the user
        // shoot again.
        activity.camera.startPreview();
    }
}
