/*
 * Base for animations built from one Animator supplied by doAnimator, played through the inherited
 * set.
 */
package com.selderia.makeup.util.drag.animate;

import android.animation.Animator;
import android.view.View;

public abstract class CustomViewAnimator extends BaseViewAnimator {
    abstract protected Animator doAnimator();

    @Override
    protected void prepare(View target) {
        mAnimatorSet.playTogether(doAnimator());
    }
}
