package com.selderia.makeup.crop;

import android.view.animation.Animation;

/**
 * Once the loading spinner has started turning, the framed part of the picture is cut out, saved
 * and passed on to the face point screen.
 */
class CropLoadingListener implements Animation.AnimationListener {
    final CropImageActivity activity;

    CropLoadingListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.openLocationPoint(activity.saveBitmapToFile(activity.views.cropView.getCroppedBitmap()));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
