package com.selderia.makeup.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the base makeup icon once it has loaded and hides it when it could not be loaded, so no
 * empty frame is left.
 */
class IconLoadingListener extends SimpleImageLoadingListener {
    final MakeUpDetailNewActivity activity;

    IconLoadingListener(MakeUpDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        view.setVisibility(View.INVISIBLE);
    }
}
