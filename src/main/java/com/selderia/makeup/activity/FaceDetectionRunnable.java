/*
 * Wraps a call to processBitmap on the activity's bitmap field as a Runnable; the field is read
 * when run executes, not when the task is built.
 */
package com.selderia.makeup.activity;

class FaceDetectionRunnable implements Runnable {
    final LocationPointPhotoActivity activity;

    FaceDetectionRunnable(LocationPointPhotoActivity locationPointPhotoActivity) {
        this.activity = locationPointPhotoActivity;
    }

    @Override
    public void run() {
        this.activity.processBitmap(this.activity.bitmap);
    }
}
