/*
 * Drives the mirror activity's score view from a running ValueAnimator, rounding each animated
 * float through the supplied DecimalFormat before it is shown.
 */
package com.selderia.makeup.activity.mirror;

import android.animation.ValueAnimator;

import java.text.DecimalFormat;

class MirrorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final MirrorActivity activity;
    final DecimalFormat decimalFormat;

    MirrorAnimationListener(MirrorActivity activity, DecimalFormat decimalFormat) {
        this.activity = activity;
        this.decimalFormat = decimalFormat;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must animate float values, since the animated value is cast to Float.
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        // Formatting and then parsing trims the value to the pattern's precision; Float.parseFloat
        // accepts only a '.' decimal separator, so the formatted text must use one.
        String info = this.decimalFormat.format(value);
        this.activity.scoreView.setScore(Float.parseFloat(info));
    }
}
