/*
 * Mirrors PreviewFlipInListener in the other direction. When the watched animation ends, the
 * before image and path overlay are hidden and the default before image is shown. The layout then
 * rotates from 90 back to 0 degrees with the same pivot, offset and duration.
 */
package com.selderia.makeup.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.selderia.makeup.anim.FlipAnimation;

/**
 * On animation end, shows default before-image, hides path view, plays 90->0 flip.
 */
class PreviewFlipOutListener implements Animation.AnimationListener {

    final PreviewActivity activity;

    PreviewFlipOutListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility is switched before the rotation starts, so the whole 90 to 0 turn shows the
        // default image.
        activity.beforeImage.setVisibility(View.GONE);
        activity.pathViewLayout.setVisibility(View.GONE);
        activity.defaultBeforeImage.setVisibility(View.VISIBLE);
        FlipAnimation rotateAnimation = new FlipAnimation(90, 0,
                activity.pivotX,
                activity.pivotY,
                activity.rotateStartOffset, false);
        rotateAnimation.setDuration(activity.rotateDuration);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        activity.makeupRotateLayout.startAnimation(rotateAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
