/*
 * Receives the eye-closed portrait. When a bitmap arrives and the animator is still reachable, it
 * stores the bitmap and asks for layout; errors are only logged. LessonAnimator.loadImage wraps
 * this listener in a CachingImageListener, which handles the pending-load count.
 */
package com.selderia.makeup.anim;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.WeakReference;

class EyeClosedListener implements ImageLoader.ImageListener {
	EyeClosedListener(LessonAnimator owner, WeakReference<LessonAnimator> ref) {
		this.owner = owner;
		this.ref = ref;
	}

	final LessonAnimator owner;
	final WeakReference<LessonAnimator> ref;

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		LessonAnimator owner = ref.get();
		if (owner != null && response.getBitmap() != null) {
			// layoutBitmaps works only once per bind, so a bitmap that arrives after layout has
			// run is stored but does not redraw the portrait.
			owner.eyeClosedBitmap = response.getBitmap();
			owner.layoutBitmaps();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LessonAnimator.log.debug(error.getMessage());
	}
}
