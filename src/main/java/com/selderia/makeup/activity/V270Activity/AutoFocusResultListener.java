/*
 * Receives the camera's autofocus result. Only when focusing succeeded does it pass the camera to
 * CameraActivity.onFocused, together with the activity reached through the owning AutoFocusThread.
 */
package com.selderia.makeup.activity.V270Activity;

import android.hardware.Camera;

final class AutoFocusResultListener implements Camera.AutoFocusCallback {

    AutoFocusResultListener(AutoFocusThread owner) {
        this.owner = owner;
    }

    final AutoFocusThread owner;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // A failed focus does nothing, and no retry is started here.
        if(success){
            CameraActivity.onFocused(owner.activity, camera);
        }
    }
}
