package com.selderia.makeup.util.drag.animate;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Collects the animators a subclass prepares for a view into one set.
 */
public abstract class BaseViewAnimator {

	protected AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void prepare(View target);
}
