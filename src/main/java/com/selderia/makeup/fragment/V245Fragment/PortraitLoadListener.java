package com.selderia.makeup.fragment.V245Fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Keeps the loaded portrait as the picture the makeup is drawn on, then refreshes the masks of the
 * current series so the first preview is drawn.
 */
final class PortraitLoadListener extends SimpleImageLoadingListener {
    final PreCreateLoadCallback callback;

    PortraitLoadListener(PreCreateLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        PreCreateSingleNewActivity activity = callback.activity;
        if (activity.selfRef.get() != null && loadedImage != null) {
            activity.defaultAvatar = loadedImage;
            activity.refreshData();
        }
    }

}
