package com.selderia.makeup.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Shows the loaded bitmap in the crop view and dismisses the loading dialog.
 */
class ScanPictureHandler extends Handler {

    final ScanPictureActivity activity;

    ScanPictureHandler(ScanPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 1 is handled, and other messages leave the loading dialog open. obj is set as
        // the crop image even if null.
        if (msg.what == 1) {
            activity.cropView.setImageBitmap((Bitmap) msg.obj);
            activity.loadingDialog.dismissLoading();
        }
    }
}
