package com.selderia.makeup.activity.mirror;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dragging the handle moves the result panel up and down over the photo: from fully shown down
 * to where only the handle is left.
 */
class HandleTouchListener implements View.OnTouchListener {
	final MirrorAnalysedActivity activity;
	private float downY;
	private float downTranslation;

	HandleTouchListener(MirrorAnalysedActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View panel = activity.bootm_util_layout;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getRawY();
				downTranslation = panel.getTranslationY();
				return true;
			case MotionEvent.ACTION_MOVE:
				float lowest = Math.max(0, panel.getHeight() - v.getHeight());
				float y = downTranslation + event.getRawY() - downY;
				panel.setTranslationY(Math.max(0, Math.min(lowest, y)));
				return true;
			default:
				return true;
		}
	}
}
