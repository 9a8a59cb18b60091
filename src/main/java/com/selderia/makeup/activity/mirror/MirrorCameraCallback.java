/*
 * After a capture, it posts message 6 only if indexLoaded is true. It clears pendingCapture in
 * every case, whatever the success flag says.
 */
package com.selderia.makeup.activity.mirror;

import android.os.Message;

import com.selderia.makeup.view.FaceCameraView;

class MirrorCameraCallback implements FaceCameraView.FaceCameraCallback {
    final MirrorActivity activity;

    MirrorCameraCallback(MirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptureFinished(boolean success) {
        if (activity.indexLoaded) {
            Message msg = activity.uiHandler.obtainMessage();
            msg.what = 6;
            activity.uiHandler.sendMessage(msg);
        }
        activity.pendingCapture = false;
    }
}
