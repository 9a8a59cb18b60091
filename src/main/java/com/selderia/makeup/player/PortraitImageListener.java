/*
 * Receives the open-eye portrait, stores it on the player, and triggers portrait layout; errors
 * are only logged.
 */
package com.selderia.makeup.player;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.WeakReference;

class PortraitImageListener implements ImageLoader.ImageListener {
	final WeakReference ownerRef;
	final TutorialPlayer owner;

	PortraitImageListener(TutorialPlayer owner, WeakReference ownerRef) {
		this.owner = owner;
		this.ownerRef = ownerRef;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		TutorialPlayer player = (TutorialPlayer) this.ownerRef.get();
		if (player != null && response.getBitmap() != null) {
			player.portraitBitmap = response.getBitmap();
			// This has an effect only when eyeClosed is false and the drawn flag is still clear.
			player.layoutPortrait();
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		 TutorialPlayer.LOG.debug(error.getMessage());
	}
}
