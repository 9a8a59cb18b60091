package com.selderia.makeup.anim.step;

import com.selderia.makeup.anim.LessonAnimator;
import com.selderia.makeup.beans.Animation;

/**
 * A line or curve drawn along the sprite's path.
 */
public class SpriteStep implements AnimationStep {

	@Override
	public void prepare(LessonAnimator animator, Animation animation) {
	}

	@Override
	public void draw(LessonAnimator animator, Animation animation) {
		animator.addPath(animation.sprite, animation.action);
	}
}
