/*
 * Completes a flip of the score view: when the preceding animation ends, the front face is shown
 * and the back hidden. A decelerating FlipAnimation from 270 to 360 degrees then runs on flipView,
 * using the score view's shared centre, depth and duration.
 */
package com.selderia.makeup.view.mirror;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.selderia.makeup.anim.FlipAnimation;

class FlipInAnimationListener implements Animation.AnimationListener {
    final MirrorScoreView scoreView;

    FlipInAnimationListener(MirrorScoreView scoreView) {
        this.scoreView = scoreView;
    }
    @Override
    public void onAnimationStart(Animation animation) {}
   @Override
   public void onAnimationRepeat(Animation animation) {}
   @Override
   public void onAnimationEnd(Animation animation) {
       scoreView.frontView.setVisibility(View.VISIBLE);
       scoreView.backView.setVisibility(View.INVISIBLE);
       FlipAnimation rotation = new FlipAnimation(270, 360, scoreView.centerX, scoreView.centerY, scoreView.depth,
               false);
       rotation.setDuration(scoreView.animDuration);
       // Keeps flipView at the 360-degree end pose after the animation finishes instead of
       // snapping back.
       rotation.setFillAfter(true);
       rotation.setInterpolator(new DecelerateInterpolator());
       scoreView.flipView.startAnimation(rotation);
   }
}
