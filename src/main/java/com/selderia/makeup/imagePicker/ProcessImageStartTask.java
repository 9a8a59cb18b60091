package com.selderia.makeup.imagePicker;

/**
 * Posted 3 s after the screen starts: sends message 1, on which the handler runs the face
 * detection on the handed-over photo.
 */
class ProcessImageStartTask implements Runnable {
    final MRecPhotoActivity activity;

    ProcessImageStartTask(MRecPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.obtainMessage(1).sendToTarget();
    }
}
