/*
 * Checks a captured photo for a face. When a face is found, it saves a compressed copy in place
 * and signals the UI. Results go back as uiHandler messages: 5 when no face is found or when
 * noFaceShown is false, and 10 once imageFile points at the saved copy.
 */
package com.selderia.makeup.activity.mirror;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Message;

import com.selderia.jni.FaceDetector;
import com.selderia.jni.FaceInfo;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.view.FaceCameraView;

import java.io.File;

class FaceDetectRunnable implements Runnable {
    final MirrorActivity activity;

    FaceDetectRunnable(MirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When noFaceShown is false, the photo is not examined at all. The UI gets the same
        // message 5 used for a zero face count.
        if (!activity.noFaceShown) {
            Message msg = activity.uiHandler.obtainMessage();
            msg.what = 5;
            activity.uiHandler.sendMessage(msg);
        } else {
            Bitmap bitmap = BitmapUtil.decodeBitmap(activity,
                    FaceCameraView.imagePath);
            if (bitmap != null) {
                FaceDetector.detect(bitmap);
                // The points of face 0 are read before the count check, so facePoints is
                // overwritten even when no face is found.
                activity.facePoints = FaceInfo.getFacePoints(0);
                if (FaceInfo.getFaceCount() == 0) {
                    Message msg = activity.uiHandler.obtainMessage();
                    msg.what = 5;
                    activity.uiHandler.sendMessage(msg);
                    return;
                }
            }
            // computing is raised and the orientation listener is stopped before the slow
            // compress-and-save step.
            activity.computing = true;
            activity.orientationListener.disable();
            if (activity.facePoints != null) {
                for (PointF point : activity.facePoints) {
                    // Each point is appended as "x,y;". Points (10.5, 20) then (30, 40) add
                    // "10.5,20.0;30.0,40.0;" to whatever text is already there.
                    activity.facePointsText += point.x + "," + point.y + ";";
                }
            }
            // The compressed copy overwrites the original at the same path. Only the temporary
            // bitmap is recycled.
            Bitmap tempBitmap = BitmapUtil.compressImage(bitmap);
            BitmapUtil.doSaveBitmap(tempBitmap, FaceCameraView.imagePath);
            tempBitmap.recycle();
            activity.imageFile = new File(FaceCameraView.imagePath);

            Message msg = activity.uiHandler.obtainMessage();
            msg.what = 10;
            activity.uiHandler.sendMessage(msg);
        }
    }
}
