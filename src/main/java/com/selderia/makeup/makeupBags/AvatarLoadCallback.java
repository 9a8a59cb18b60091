package com.selderia.makeup.makeupBags;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selderia.makeup.beans.makeupBag.PreCreateEntry;

/**
 * Keeps the loaded portrait as the screen's undressed picture. When methods are already chosen
 * (their masks may have come first), the handler is asked to draw them on it.
 */
class AvatarLoadCallback extends SimpleImageLoadingListener {
    final PreCreateActivity activity;
    final PreCreateEntry entry;

    AvatarLoadCallback(PreCreateActivity activity, PreCreateEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null || activity.weakSelf.get() == null) {
            return;
        }
        activity.defaultBitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
        if (activity.methodColorMap != null && activity.methodColorMap.size() > 0) {
            Message msg = new Message();
            msg.what = 0;
            activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismissLoading();
        }
    }
}
