/*
 * Keeps the detail screen's progress bar in step with one image load: shown when loading starts
 * and hidden on failure, cancellation or completion.
 */
package com.selderia.makeup.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class FeedImgLoadingListener implements ImageLoadingListener {
    final FeedImgDetailActivity activity;

    FeedImgLoadingListener(FeedImgDetailActivity feedImgDetailActivity) {
        this.activity = feedImgDetailActivity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        // No timeout is kept here; the bar stays visible until one of the three ending callbacks
        // arrives.
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // A null bitmap leaves whatever the zoom view already shows, but the bar is still hidden.
        if (bitmap != null) {
            this.activity.zoomImageView.setImageBitmap(bitmap);
        }
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
