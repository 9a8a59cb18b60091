package com.selderia.makeup.activity;

class LocationPointPhotoRunnable implements Runnable {
    final LocationPointPhotoActivity activity;

    LocationPointPhotoRunnable(LocationPointPhotoActivity locationPointPhotoActivity) {
        this.activity = locationPointPhotoActivity;
    }

    @Override
    public void run() {
        // activity.bitmap is read when this runs, not when it is created.
        this.activity.processBitmap(this.activity.bitmap);
    }
}
