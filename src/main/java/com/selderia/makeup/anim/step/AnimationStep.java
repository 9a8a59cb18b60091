package com.selderia.makeup.anim.step;

import com.selderia.makeup.anim.LessonAnimator;
import com.selderia.makeup.beans.Animation;

/**
 * One kind of lesson animation. prepare loads what it needs; draw adds the visual and its
 * animator to the LessonAnimator.
 */
public interface AnimationStep {
	void prepare(LessonAnimator animator, Animation animation);

	void draw(LessonAnimator animator, Animation animation);
}
