/*
 * Once the capture preview has been laid out, copies its size into the activity's image
 * parameters, derives the preview and picture ratios from it, then unregisters itself.
 */
package com.selderia.makeup.imagePicker;

import android.view.ViewTreeObserver;

class CaptureLayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MCaptureActivity activity;

    CaptureLayoutReadyListener(MCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // If views is still null, the listener stays registered and tries again on the next layout
        // pass.
        if (activity.views != null) {
            activity.imageParameters.viewWidth = activity.views.preview.getWidth();
            activity.imageParameters.viewHeight = activity.views.preview.getHeight();
            // Both ratios receive the same computed value.
            activity.imageParameters.previewRatio = activity.imageParameters.pictureRatio = activity.imageParameters.computeRatio();

            activity.views.preview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
