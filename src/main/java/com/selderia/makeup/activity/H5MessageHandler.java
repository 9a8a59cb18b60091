package com.selderia.makeup.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The page's share calls arrive on the JavaScript thread; message 1 brings the share dialog up on
 * the main thread.
 */
class H5MessageHandler extends Handler {
    final WeakReference<H5Activity> activityRef;

    H5MessageHandler(H5Activity activity) {
        this.activityRef = new WeakReference<H5Activity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        H5Activity activity = activityRef.get();
        if (msg.what == 1 && activity != null && !activity.isFinishing()) {
            activity.shareDialog.show();
        }
    }
}
