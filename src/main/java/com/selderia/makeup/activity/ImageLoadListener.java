package com.selderia.makeup.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Once the lesson portrait has loaded, outlines its open-eye regions over it. The region points
 * are given in the portrait's own pixels, so its width is the scale.
 */
class ImageLoadListener extends SimpleImageLoadingListener {
    final PreviewActivity activity;

    ImageLoadListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && activity.lesson != null) {
            activity.showOpenEyesRegions(activity.lesson, loadedImage.getWidth());
        }
    }
}
