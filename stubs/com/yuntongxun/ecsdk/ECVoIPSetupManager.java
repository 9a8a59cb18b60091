/*
 * Stand-in for the yuntongxun (CCP) ECSDK's ECVoIPSetupManager (com.yuntongxun.ecsdk), which no
 * registry serves. Plain, no media: camera, video views and loudspeaker settings are accepted and
 * used for nothing.
 */
package com.yuntongxun.ecsdk;

import android.view.SurfaceView;

import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

public class ECVoIPSetupManager {

    public enum Rotate {
        ROTATE_AUTO
    }

    ECVoIPSetupManager() {
    }

    public void selectCamera(int cameraIndex, int capabilityIndex, int fps, Rotate rotate, boolean force) {
    }

    public void setVideoView(SurfaceView remoteView, ECCaptureView localView) {
    }

    public void enableLoudSpeaker(boolean enable) {
    }
}
