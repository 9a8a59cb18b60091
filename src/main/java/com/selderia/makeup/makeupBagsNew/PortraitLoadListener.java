package com.selderia.makeup.makeupBagsNew;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selderia.makeup.beans.makeupBag.PreCreateEntry;

/**
 * Keeps the loaded portrait as the undressed picture the looks are drawn on, and as the picture
 * saved until a look is drawn.
 */
class PortraitLoadListener extends SimpleImageLoadingListener {
    final PreCreateNewActivity activity;
    final PreCreateEntry entry;

    PortraitLoadListener(PreCreateNewActivity activity, PreCreateEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null || activity.activityRef.get() == null) {
            return;
        }
        activity.defaultBitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
        activity.photoBitmap = activity.defaultBitmap;
    }
}
