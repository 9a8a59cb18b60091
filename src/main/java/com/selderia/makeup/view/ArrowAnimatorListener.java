package com.selderia.makeup.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the arrow while its run lasts and hides it again when the run ends or is cancelled.
 */
class ArrowAnimatorListener extends AnimatorListenerAdapter {
    final ArrowView arrowView;

    ArrowAnimatorListener(ArrowView arrowView) {
        this.arrowView = arrowView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        arrowView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        arrowView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        arrowView.setVisibility(View.GONE);
    }
}
