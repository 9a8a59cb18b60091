package com.selderia.makeup.imagePicker;

/**
 * Posted 3 s after the screen starts: sends message 1, on which the handler runs the face
 * detection on the handed-over photo.
 */
class AutoRefreshTask implements Runnable {
    final MRecPhotoActivity activity;

    AutoRefreshTask(MRecPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.obtainMessage(1).sendToTarget();
    }
}
