/*
 * When the result animation ends, submits the activity's selected clothing id, face id and
 * birthday millis.
 */
package com.selderia.makeup.customise;

import android.view.animation.Animation;

class ResultAnimationListener implements Animation.AnimationListener {

	final CustomiseActivity activity;

	ResultAnimationListener(final CustomiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// The fields are read at animation end, so changes made during the animation are sent.
		this.activity.submitCustomise(this.activity.selectedClothingId, this.activity.selectedFaceId, this.activity.birthdayMillis);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}

}
