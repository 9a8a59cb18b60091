/*
 * Receives the closed-eye portrait, stores it on the player, and asks the player to lay it out;
 * errors are only logged.
 */
package com.selderia.makeup.player;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.WeakReference;

class EyeClosedImageListener implements ImageLoader.ImageListener {
	final WeakReference ownerRef;
	final TutorialPlayer owner;

	EyeClosedImageListener(TutorialPlayer owner, WeakReference ownerRef) {
		this.owner = owner;
		this.ownerRef = ownerRef;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		TutorialPlayer player = (TutorialPlayer) this.ownerRef.get();
		if (player != null && response.getBitmap() != null) {
			player.eyeClosedBitmap = response.getBitmap();
			// layoutPortrait draws only when eyeClosed selects this bitmap and nothing has been
			// drawn yet for the current setup.
			player.layoutPortrait();
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		 // The portrait stays missing, so layoutPortrait keeps returning early.
		 TutorialPlayer.LOG.debug(error.getMessage());
	}
}
