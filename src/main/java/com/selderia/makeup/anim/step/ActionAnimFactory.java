package com.selderia.makeup.anim.step;

import android.animation.Animator;
import android.view.View;

import com.selderia.makeup.anim.LessonAnimator;
import com.selderia.makeup.animbuild.ActionAnimationFactory;
import com.selderia.makeup.beans.action.Action;

/**
 * Builds the animator of an action for a LessonAnimator; the rules are ActionAnimationFactory's.
 */
public class ActionAnimFactory extends ActionAnimationFactory {

	public Animator createAnimator(LessonAnimator animator, View view, Action action) {
		return createAnimatorWithOffset(animator, view, action, 0, 0);
	}

	public Animator createOffsetAnimator(LessonAnimator animator, View view, Action action,
			float offsetX, float offsetY) {
		return createAnimatorWithOffset(animator, view, action, offsetX, offsetY);
	}
}
