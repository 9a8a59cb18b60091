/*
 * Wraps another image listener so that each finished load of a player image is stored in the
 * player's bitmap cache, counted off the player's pending-load total, and followed by a render
 * request. The player is read through the weak reference, and once it has been collected the
 * callback does nothing to it.
 */
package com.selderia.makeup.player;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.WeakReference;

class CachingImageListener implements ImageLoader.ImageListener {
	final WeakReference ownerRef;
	final TutorialPlayer owner;
	final ImageLoader.ImageListener listener;

	CachingImageListener(TutorialPlayer owner, WeakReference ownerRef,
			ImageLoader.ImageListener listener) {
		this.owner = owner;
		this.ownerRef = ownerRef;
		this.listener = listener;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		 TutorialPlayer player = (TutorialPlayer) this.ownerRef.get();
		// A response without a bitmap, such as Volley's immediate callback for an uncached image,
		// leaves the counter alone, so the render waits for the real delivery.
		if (player != null && response.getBitmap() != null) {
			player.cacheBitmap(response.getRequestUrl(), response.getBitmap());

			if (this.listener != null)
				this.listener.onResponse(response, isImmediate);

			// The bitmap is cached first, so the render that scheduleRender allows at zero pending
			// loads can already find it.
			player.pendingLoads--;
			player.scheduleRender();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (this.listener != null)
			this.listener.onErrorResponse(error);

		// Failures also count down, so one bad image cannot block rendering for good.
		TutorialPlayer player = (TutorialPlayer) this.ownerRef.get();
		if (player != null) {
			player.pendingLoads--;
			player.scheduleRender();
		}
	}
}
