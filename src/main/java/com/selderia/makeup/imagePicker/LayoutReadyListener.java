/*
 * Waits for a global layout pass of the camera view, then starts its camera and marks the face
 * view ready.
 */
package com.selderia.makeup.imagePicker;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MakeupBagsCaptureFullActivity activity;

    LayoutReadyListener(MakeupBagsCaptureFullActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        // Unregistering first makes this run only once; removeOnGlobalLayoutListener needs API 16,
        // hence the TargetApi annotation.
        activity.views.cameraView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.views.cameraView.initCamera();
        activity.faceViewReady = true;
    }
}
