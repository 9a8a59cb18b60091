/*
 * One-shot layout listener for the bags capture screen: the first layout pass unregisters it,
 * initialises the camera view and sets faceViewReady.
 */
package com.selderia.makeup.imagePicker;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

class PreviewLayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MakeupBagsCaptureFullActivity activity;

    PreviewLayoutReadyListener(MakeupBagsCaptureFullActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout()
    {
        // Unregistering first means initCamera runs once per registration; this call needs API 16,
        // hence the TargetApi annotation.
        activity.views.cameraView.getViewTreeObserver().
                removeOnGlobalLayoutListener(this);
        activity.views.cameraView.initCamera();
        activity.faceViewReady = true;
    }
}
