package com.selderia.makeup.activity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Clears the image disk cache and notifies the activity's handler.
 */
class ClearCacheRunnable implements Runnable {

    final SettingActivity activity;

    ClearCacheRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().clearDiskCache();
        // Message 0 is sent only after clearDiskCache returns, so the handler sees a finished
        // clear.
        activity.handler.sendEmptyMessage(0);
    }
}
