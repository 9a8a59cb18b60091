/*
 * Saves the gallery's current image, reading currentUrl when run rather than when the runnable was
 * created.
 */
package com.selderia.makeup.activity;

class SaveImageRunnable implements Runnable {
	final CommonGalleryActivity activity;

	SaveImageRunnable(CommonGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.saveImage(activity.context, activity.currentUrl);
	}
}
