package com.selderia.makeup.customise;

import android.view.View;
import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {

	final CustomiseActivity activity;

	FadeInAnimationListener(final CustomiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// whiteBackground appears only once the fade-in has finished, not at its start.
		activity.whiteBackground.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}
}
