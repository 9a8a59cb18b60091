package com.selderia.makeup.activity.search;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the hot words or series closes the keyboard; the touch goes on to the list.
 */
class DefaultTouchListener implements View.OnTouchListener {
	final SearchMainActivity activity;

	DefaultTouchListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard(false);
		return false;
	}
}
