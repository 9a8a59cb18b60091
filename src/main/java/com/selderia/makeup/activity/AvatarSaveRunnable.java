/*
 * When run, saves the avatar screen's current bitmap to the gallery, reading the bitmap at run
 * time rather than when the runnable is built.
 */
package com.selderia.makeup.activity;

class AvatarSaveRunnable implements Runnable {

    final UpdataAvatarActivity activity;

    AvatarSaveRunnable(UpdataAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.saveImageToGallery(activity.context, activity.bitmap);
    }
}
