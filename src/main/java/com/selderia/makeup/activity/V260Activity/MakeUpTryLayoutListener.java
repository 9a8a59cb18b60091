/*
 * Waits for a layout pass of the stage image so its measured width is known, then passes that
 * width and the given scale to layoutStage.
 */
package com.selderia.makeup.activity.V260Activity;

import android.view.ViewTreeObserver;

class MakeUpTryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MakeUpTryActivity tryActivity;
	final float scale;

	MakeUpTryLayoutListener(MakeUpTryActivity paramMakeupTryActivity, float scale) {
		this.tryActivity = paramMakeupTryActivity;
		this.scale = scale;
	}

	@Override
	public void onGlobalLayout() {
		this.tryActivity.layoutStage(this.tryActivity.stageImage.getWidth(), this.scale);
		// Removing itself after the first call keeps layoutStage from running again on later
		// layout passes.
		this.tryActivity.stageImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
