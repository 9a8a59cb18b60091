package com.selderia.makeup.imagePicker;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler of the point-photo screen. Message 1 runs the face detection on the photo
 * once the loading animation has been shown.
 */
class ProcessImageHandler extends Handler {
    final MRecPhotoActivity activity;

    ProcessImageHandler(MRecPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && activity.photoBitmap != null) {
            activity.processImage(activity.photoBitmap);
        }
    }
}
