package com.selderia.makeup.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.selderia.makeup.util.BitmapUtil;

/**
 * Loads the picture as a bitmap and posts it to the activity's handler.
 */
class ScanPictureLoader implements Runnable {

    final ScanPictureActivity activity;

    ScanPictureLoader(ScanPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Whatever doUrl2Bitmap returns, null included, is posted with what = 1, the only code the
        // handler acts on.
        Bitmap b = BitmapUtil.doUrl2Bitmap(activity.picturePath);
        Message message = new Message();
        message.what = 1;
        message.obj = b;
        activity.handler.sendMessage(message);
    }
}
