/*
 * Runnable that decodes the captured picture bytes and rotates the bitmap 90 degrees when the
 * activity's orientation is 0 or 1. It then saves the result through the activity and restarts the
 * preview. At the end it sets canTakePicture back to true, so the activity can take the next
 * picture.
 */
package com.selderia.makeup.activity.V270Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

final class PhotoRotateTask implements Runnable {

    PhotoRotateTask(CameraPictureCallback owner, byte[] data){
        this.owner = owner;
        this.data = data;
    }

    final CameraPictureCallback owner;
    final byte[] data;

    @Override
    public void run() {
        try {
            Bitmap photoBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Matrix retateMatrix = new Matrix();
            // Any other orientation value leaves the matrix as identity, so the picture is saved
            // unrotated.
            switch (owner.activity.orientation) {
                case 0:
                    //旋转90度
                    retateMatrix.preRotate(90);
                    break;
                case 1:
                    //旋转90度
                    retateMatrix.preRotate(90);
                    break;
            }
            // Passing true filters the pixels while the bitmap is transformed.
            Bitmap photoRotateBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), retateMatrix, true);
            owner.activity.savePicture(owner.activity.getBaseContext(), photoRotateBitmap);
            // Stopping and then starting the preview brings the live preview back after capture.
            owner.activity.camera.stopPreview();
            owner.activity.camera.startPreview();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // This line is outside the try, so a failed decode or save still re-enables capture.
        owner.activity.canTakePicture = true;
    }
}
