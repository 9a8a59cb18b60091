/*
 * Background thread that waits 100 ms and then asks the activity's camera to autofocus, with the
 * result going to an AutoFocusResultListener.
 */
package com.selderia.makeup.activity.V270Activity;

final class AutoFocusThread extends Thread {

    AutoFocusThread(CameraActivity activity) {
        this.activity = activity;
    }

    final CameraActivity activity;

    @Override
    public void run() {
        try {
            // If the sleep is interrupted, the stack trace is printed and autofocus still goes
            // ahead.
            sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Skips autofocus when the activity has no camera.
        if (activity.camera != null) {
            activity.camera.autoFocus(new AutoFocusResultListener(this));
        }
    }
}
