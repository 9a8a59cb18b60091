package com.selderia.makeup.anim.step;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import com.selderia.common.util.ListUtil;
import com.selderia.common.util.StringUtil;
import com.selderia.makeup.anim.AnimatorBuilder;
import com.selderia.makeup.anim.LessonAnimator;
import com.selderia.makeup.beans.Animation;
import com.selderia.makeup.beans.Sprite;
import com.selderia.makeup.beans.action.Action;
import com.selderia.makeup.beans.action.ActionSet;
import com.selderia.makeup.view.ArrowView;

import java.util.ArrayList;
import java.util.List;

/**
 * An arrow drawn along the sprite's path. Actions of type 0 and 6 draw it once, a set (1) once
 * per item; other types add an empty group.
 */
public class ArrowStep implements AnimationStep {

	@Override
	public void prepare(LessonAnimator animator, Animation animation) {
	}

	@Override
	public void draw(LessonAnimator animator, Animation animation) {
		Sprite sprite = animation.sprite;
		Action action = animation.action;
		if (StringUtil.isEmpty(sprite.path) || action == null) {
			return;
		}
		ArrowView arrow = animator.createArrowView(sprite);
		if (arrow == null) {
			return;
		}
		List<Animator> animators = new ArrayList<Animator>();
		if (action.type == 0 || action.type == 6) {
			animators.add(createArrowAnimator(arrow, action));
		} else if (action.type == 1) {
			for (Action item : ListUtil.safeList(((ActionSet) action).items)) {
				animators.add(createArrowAnimator(arrow, item));
			}
		}
		animator.addAnimator(AnimatorBuilder.ofTogetherList(animators).build(), action);
	}

	private Animator createArrowAnimator(ArrowView view, Action action) {
		return AnimatorBuilder
				.of(ObjectAnimator.ofFloat(view, "percentage", 0, 1))
				.addVisibilityListenerIf(view, true)
				.applyAction(action)
				.build();
	}
}
