package com.selderia.makeup.makeupBags;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Keeps the loaded portrait as the single-look screen's original picture, the one shown again
 * when the look is cleared.
 */
class PortraitLoadListener extends SimpleImageLoadingListener {
    final PreCreateSingleActivity activity;

    PortraitLoadListener(PreCreateSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && activity.selfRef.get() != null) {
            activity.originalBitmap = loadedImage;
        }
    }
}
