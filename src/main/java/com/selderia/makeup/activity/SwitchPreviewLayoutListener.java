/*
 * Starts the face camera after the view's next global layout, removing the listener first so that
 * initCamera runs only once.
 */
package com.selderia.makeup.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

class SwitchPreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StartStudyActivityNew studyActivity;

    SwitchPreviewLayoutListener(StartStudyActivityNew studyActivity) {
        super();
        this.studyActivity = studyActivity;
    }

    /**
     * The Jelly Bean (API 16) target covers removeOnGlobalLayoutListener, which first appeared at
     * that level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        studyActivity.faceCameraView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        studyActivity.faceCameraView.initCamera();
    }
}
