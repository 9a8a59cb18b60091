/*
 * Runnable that decodes the captured picture bytes into a bitmap and rotates it a quarter turn
 * depending on the camera id. It then saves the result to the fixed take-bags location through
 * BitmapUtil and recycles it. PictureSaveCallback starts it on a new thread, so the decode and
 * save run off the camera callback.
 */
package com.selderia.makeup.activity.V270Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;

class BitmapSaveTask implements Runnable {
    final PictureSaveCallback owner;
    final byte[] data;
    final int cameraId;

    BitmapSaveTask(PictureSaveCallback owner, byte[] data, int cameraId) {
        this.owner = owner;
        this.data = data;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        try {
            // Any exception while decoding, rotating or saving is caught at the end, so the task
            // ends with only a printed stack trace.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Camera id 0 turns the image +90 degrees, and any other value
            // turns it -90.
            if (cameraId == 0) {
                bitmap = CameraNewActivity.rotateBitmap(bitmap, 90);
            } else {
                bitmap = CameraNewActivity.rotateBitmap(bitmap, -90);
            }
            BitmapUtil.doSaveBitmap(bitmap, ConstantUtil.TAKE_BAGS_FILE_LOCATION);
            // Recycling after the save frees the pixel memory, so the bitmap must not be used
            // after this line.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
