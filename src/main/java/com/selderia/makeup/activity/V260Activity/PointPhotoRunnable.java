/*
 * Runs face detection on CustomisePointPhotoActivity's bitmap field when executed. The field is
 * read at run time, not when the runnable is created.
 */
package com.selderia.makeup.activity.V260Activity;

class PointPhotoRunnable implements Runnable {
	final CustomisePointPhotoActivity pointPhotoActivity;

	PointPhotoRunnable(CustomisePointPhotoActivity paramCustomisePointPhotoActivity) {
		this.pointPhotoActivity = paramCustomisePointPhotoActivity;
	}

	@Override
	public void run() {
		this.pointPhotoActivity.detectFace(this.pointPhotoActivity.bitmap);
	}
}
