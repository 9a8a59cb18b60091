/*
 * Handler holding the photo activity that passes every message straight to the base Handler, so
 * messages sent to it trigger no action here.
 */
package com.selderia.makeup.activity;

import android.os.Handler;
import android.os.Message;

class LocationPointPhotoHandler extends Handler {
    final LocationPointPhotoActivity activity;

    LocationPointPhotoHandler(LocationPointPhotoActivity locationPointPhotoActivity) {
        this.activity = locationPointPhotoActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
