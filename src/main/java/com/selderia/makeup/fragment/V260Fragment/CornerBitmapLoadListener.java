/*
 * When a banner image finishes loading, puts the bitmap returned by BitmapUtil.doGetCornerBitmap
 * into the fragment's activity entry image, reaching the view through the HomeDataCallback that
 * created this listener.
 */
package com.selderia.makeup.fragment.V260Fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.selderia.makeup.util.BitmapUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class CornerBitmapLoadListener extends SimpleImageLoadingListener {
    final HomeDataCallback callback;

    CornerBitmapLoadListener(HomeDataCallback outer) {
        this.callback = outer;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap skips the conversion, so nothing is replaced in the view.
        if (loadedImage != null) {
            Bitmap bitmap = BitmapUtil.doGetCornerBitmap(loadedImage);
            if (loadedImage != null) {
                callback.fragment.activityEntryImage.setImageBitmap(bitmap);
            }
        }
    }
}
