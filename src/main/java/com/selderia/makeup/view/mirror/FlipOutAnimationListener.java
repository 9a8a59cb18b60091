/*
 * Runs the flip in the opposite direction to the flip-in listener: when the preceding animation
 * ends, the front face is hidden and the back shown. flipView then turns from 90 back to 0 degrees
 * with a decelerating FlipAnimation built from the score view's centre, depth and duration.
 */
package com.selderia.makeup.view.mirror;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.selderia.makeup.anim.FlipAnimation;

class FlipOutAnimationListener implements Animation.AnimationListener {
    final MirrorScoreView scoreView;

    FlipOutAnimationListener(MirrorScoreView scoreView) {
        this.scoreView = scoreView;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        scoreView.frontView.setVisibility(View.INVISIBLE);
        scoreView.backView.setVisibility(View.VISIBLE);
        // The angle counts down here, while the flip-in half counts up from 270 to 360.
        FlipAnimation rotation = new FlipAnimation(90, 0, scoreView.centerX, scoreView.centerY, scoreView.depth, false);
        rotation.setDuration(scoreView.animDuration);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
        scoreView.flipView.startAnimation(rotation);
    }
}
