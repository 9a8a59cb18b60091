package com.selderia.makeup.customise;

import android.view.View;
import android.view.animation.Animation;

class ExitAnimationListener implements Animation.AnimationListener {

	final CustomiseActivity activity;

	ExitAnimationListener(final CustomiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// whiteBackground appears only once the exit animation has finished, not at its start.
		activity.whiteBackground.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}
}
