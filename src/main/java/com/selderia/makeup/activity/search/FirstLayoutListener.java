package com.selderia.makeup.activity.search;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * On a first visit, once the first recommended series has its place on screen, the guide is
 * shown with its picture over that series. It runs once.
 */
class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SearchForMakeupActivity activity;

	FirstLayoutListener(SearchForMakeupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		View target = activity.recommendImageOne;
		if (target.getWidth() == 0 || target.getHeight() == 0) {
			return;
		}
		target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		int[] targetPos = new int[2];
		int[] guidePos = new int[2];
		target.getLocationInWindow(targetPos);
		activity.mLayoutSlideOne.getLocationInWindow(guidePos);
		activity.mImgTryColorSlideOne.getLayoutParams().width = target.getWidth();
		activity.mImgTryColorSlideOne.getLayoutParams().height = target.getHeight();
		activity.setViewMargins(activity.mImgTryColorSlideOne, targetPos[0] - guidePos[0],
				targetPos[1] - guidePos[1], 0, 0);
		activity.mLayoutSlideOne.setVisibility(View.VISIBLE);
	}
}
