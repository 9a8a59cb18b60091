package com.selderia.makeup.fragment.V260Fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.selderia.makeup.util.BitmapUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the rotating activity banner with rounded corners once it has loaded, as
 * CornerBitmapLoadListener does for the first banner.
 */
class BannerImageLoadListener extends SimpleImageLoadingListener {
    final HomeDataCallback callback;

    BannerImageLoadListener(HomeDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            callback.fragment.activityEntryImage.setImageBitmap(BitmapUtil.doGetCornerBitmap(loadedImage));
        }
    }
}
