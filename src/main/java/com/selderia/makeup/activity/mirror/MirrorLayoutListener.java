/*
 * Waits for the camera view's first global layout and unregisters itself so it runs only once. It
 * then initializes the camera and sets cameraReady. removeOnGlobalLayoutListener exists from API
 * 16, which the annotation marks.
 */
package com.selderia.makeup.activity.mirror;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

class MirrorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MirrorActivity activity;

    MirrorLayoutListener(MirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onGlobalLayout() {
        activity.cameraView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.cameraView.initCamera();
        activity.cameraReady = true;
    }
}
