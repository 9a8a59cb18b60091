/*
 * Listens to the splash image load. When the load fails, completes or is cancelled, it moves on to
 * AdvertisingActivity; the start event does nothing.
 */
package com.selderia.makeup.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class SplashImageLoadingListener implements ImageLoadingListener {
    final SplashActivity splashActivity;

    SplashImageLoadingListener(SplashActivity splashActivity) {
        super();
        this.splashActivity = splashActivity;
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        // A failed load still navigates, without a preloaded bitmap being set here.
        splashActivity.navigateTo(AdvertisingActivity.class, "");
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
        // The bitmap goes into the static preloadedBitmap before navigation, so
        // AdvertisingActivity can pick it up when it opens.
        AdvertisingActivity.preloadedBitmap = bitmap;
        splashActivity.navigateTo(AdvertisingActivity.class, "");
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
        // A cancelled load takes the same route as a failure.
        splashActivity.navigateTo(AdvertisingActivity.class, "");
    }
}
