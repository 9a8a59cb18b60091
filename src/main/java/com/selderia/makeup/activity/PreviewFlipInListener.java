/*
 * Completes a flip of PreviewActivity's makeup layout. When the watched animation ends, the before
 * image and path overlay are shown, the default before image is hidden, and the layout rotates
 * from 270 to 360 degrees.
 */
package com.selderia.makeup.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.selderia.makeup.anim.FlipAnimation;

/**
 * On animation end, shows the before-image and path view, hides the default before-image
 * and plays the 270->360 flip.
 */
class PreviewFlipInListener implements Animation.AnimationListener {

    final PreviewActivity activity;

    PreviewFlipInListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility changes happen before the new rotation starts, so its first frame already
        // shows the swapped views.
        activity.beforeImage.setVisibility(View.VISIBLE);
        activity.pathViewLayout.setVisibility(View.VISIBLE);
        activity.defaultBeforeImage.setVisibility(View.GONE);
        FlipAnimation rotateAnimation = new FlipAnimation(270, 360,
                activity.pivotX,
                activity.pivotY,
                activity.rotateStartOffset, false);
        rotateAnimation.setDuration(activity.rotateDuration);
        // setFillAfter keeps the layout at its final 360 degree state after the animation ends
        // instead of snapping back.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        activity.makeupRotateLayout.startAnimation(rotateAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
