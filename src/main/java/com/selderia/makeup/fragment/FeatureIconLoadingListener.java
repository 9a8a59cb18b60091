/*
 * Image-loader callback that starts the fragment's grow-in animation when a picture finishes
 * loading; failed or cancelled loads start no animation.
 */
package com.selderia.makeup.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Plays the dialog icon's grow-in animation once its picture has loaded.
 */
final class FeatureIconLoadingListener extends SimpleImageLoadingListener {
    final MakeupFeatureFragment fragment;

    FeatureIconLoadingListener(MakeupFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The loaded bitmap and URI are ignored, since the animation only needs to know that
        // loading has finished.
        fragment.playAnimation();
    }

}
