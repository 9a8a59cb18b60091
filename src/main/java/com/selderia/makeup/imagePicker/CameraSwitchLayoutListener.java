/*
 * One-shot layout listener that restarts the camera after a switch: on the first layout pass it
 * unregisters itself, initialises the camera view and marks the face view ready.
 */
package com.selderia.makeup.imagePicker;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

class CameraSwitchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SwitchCameraClickListener outerListener;

    CameraSwitchLayoutListener(SwitchCameraClickListener outerListener) {
        this.outerListener = outerListener;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        // Unregistering first keeps later layout passes from initialising the camera again; this
        // call needs API 16, hence the TargetApi annotation.
        outerListener.activity.views.cameraView.getViewTreeObserver().
                removeOnGlobalLayoutListener(this);
        outerListener.activity.views.cameraView.initCamera();
        outerListener.activity.faceViewReady = true;
    }
}
