/*
 * Draws the applicator image that follows an animation's action. Both methods pick the image the
 * same way: the built-in applicator for the animation's applicatorType when no applicator is
 * given, otherwise the given applicator's image. loadApplicator asks the player to load that
 * image, and drawApplicator fetches it, so load must run before draw. The bitmap is then added
 * with its anchor in pixels.
 */
package com.selderia.makeup.animbuild;

import android.graphics.Bitmap;

import com.selderia.makeup.beans.Animation;
import com.selderia.makeup.beans.Applicator;
import com.selderia.makeup.player.TutorialPlayer;

/**
 * 涂抹器画笔
 */
public class ApplicatorHandler implements AnimationHandler {

	@Override
	public void loadApplicator(TutorialPlayer player, Animation animation) {
		if (animation.applicator == null) {
			Applicator applicator = Applicator.builtin(animation.applicatorType);
			if (applicator != null) {
				player.loadImage(applicator.image, null);
			}
		} else if (animation.applicator.image != null) {
			player.loadImage(animation.applicator.image, null);
		}
	}

	@Override
	public void drawApplicator(TutorialPlayer player, Animation animation) {
		Bitmap bitmap = null;
		float ax = 0;
		float ay = 0;
		if (animation.applicator == null) {
			// The built-in lookup can return null for an unknown type, in which case nothing is
			// drawn.
			Applicator applicator = Applicator.builtin(animation.applicatorType);
			if (applicator != null) {
				bitmap = player.getBitmap(applicator.image);
				// The anchor is a fraction of the bitmap size: anchorX 0.5 on a 64-pixel-wide
				// bitmap gives 32.
				ax = applicator.anchorX * bitmap.getWidth();
				ay = applicator.anchorY * bitmap.getHeight();
			}
		} else if (animation.applicator.image != null) {
			bitmap = player.getBitmap(animation.applicator.image);
			ax = animation.applicator.anchorX * bitmap.getWidth();
			ay = animation.applicator.anchorY * bitmap.getHeight();
		}
		if (bitmap != null) {
			player.addBitmap(bitmap, animation.action, ax, ay);
		}
	}
}
