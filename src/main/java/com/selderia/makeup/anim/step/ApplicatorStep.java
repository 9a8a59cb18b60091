package com.selderia.makeup.anim.step;

import android.graphics.Bitmap;

import com.selderia.makeup.anim.LessonAnimator;
import com.selderia.makeup.beans.Animation;
import com.selderia.makeup.beans.Applicator;

/**
 * An applicator image (the animation's own, else the built-in one of its type) moved by the
 * animation's action.
 */
public class ApplicatorStep implements AnimationStep {

	@Override
	public void prepare(LessonAnimator animator, Animation animation) {
		String image = imageOf(animation);
		if (image != null) {
			animator.loadImage(image, null);
		}
	}

	/**
	 * The anchor is a fraction of the image size; nothing is added when the image is missing.
	 */
	@Override
	public void draw(LessonAnimator animator, Animation animation) {
		Applicator applicator = applicatorOf(animation);
		if (applicator == null || applicator.image == null) {
			return;
		}
		Bitmap bitmap = animator.getBitmap(applicator.image);
		if (bitmap != null) {
			animator.addBitmap(bitmap, animation.action, applicator.anchorX * bitmap.getWidth(),
					applicator.anchorY * bitmap.getHeight());
		}
	}

	private static Applicator applicatorOf(Animation animation) {
		return animation.applicator != null ? animation.applicator
				: Applicator.builtin(animation.applicatorType);
	}

	private static String imageOf(Animation animation) {
		Applicator applicator = applicatorOf(animation);
		return applicator == null ? null : applicator.image;
	}
}
