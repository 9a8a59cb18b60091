/*
 * Reacts to the portrait load started by CosmeticNumHandler's code 8. On completion it shows the
 * activity's course mask bitmap in the default image view, keeps the loaded portrait as the mask
 * bitmap, and posts code 2 to redraw the category chart. Start, failure and cancel do nothing.
 */
package com.selderia.makeup.activity.V250Activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PortraitLoadingListener implements ImageLoadingListener {
    final CosmeticNumHandler handler;

    PortraitLoadingListener(CosmeticNumHandler cosmeticNumHandler) {
        this.handler = cosmeticNumHandler;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.handler.activity.defaultImage.setImageBitmap(this.handler.activity.courseMaskBitmap);
        this.handler.activity.maskBitmap = loadedImage;
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        this.handler.activity.handler.sendMessage(msg);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
