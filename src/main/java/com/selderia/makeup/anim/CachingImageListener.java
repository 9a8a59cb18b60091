/*
 * Wraps an image listener so that each finished load updates the owning animator. A successful
 * bitmap is cached under its request URL and passed on to the wrapped listener. Both success and
 * error lower the animator's pending-load count and try to start playback. The animator is reached
 * through a weak reference, so the callbacks do nothing once it has been collected.
 */
package com.selderia.makeup.anim;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.WeakReference;

class CachingImageListener implements ImageLoader.ImageListener {
	CachingImageListener(LessonAnimator owner, WeakReference<LessonAnimator> ref,
			ImageLoader.ImageListener listener) {
		this.owner = owner;
		this.ref = ref;
		this.listener = listener;
	}

	final LessonAnimator owner;
	final WeakReference<LessonAnimator> ref;
	final ImageLoader.ImageListener listener;

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		LessonAnimator owner = ref.get();
		// Volley can call back right away with an empty container before the real result arrives.
		// Such a response leaves pendingLoads unchanged, so playback keeps waiting for the later
		// call.
		if (owner != null && response.getBitmap() != null) {
			owner.cacheBitmap(response.getRequestUrl(), response.getBitmap());
			if (listener != null) {
				listener.onResponse(response, isImmediate);
			}
			// The count drops only after the bitmap is cached and forwarded. When beginPlayback
			// sees zero pending loads, every loaded image can already be found through getBitmap.
			owner.pendingLoads--;
			owner.beginPlayback();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Forwarding happens even when the animator is gone, so the wrapped listener still learns
		// of the failure.
		if (listener != null) {
			listener.onErrorResponse(error);
		}
		LessonAnimator owner = ref.get();
		if (owner != null) {
			owner.pendingLoads--;
			owner.beginPlayback();
		}
	}
}
