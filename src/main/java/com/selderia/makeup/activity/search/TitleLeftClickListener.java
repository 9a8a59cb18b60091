/*
 * Finishes the activity given at construction whenever the view it listens to is clicked; the
 * clicked view is ignored.
 */
package com.selderia.makeup.activity.search;

import android.app.Activity;
import android.view.View;

/**
 * The title's back arrow closes the screen.
 */
class TitleLeftClickListener implements View.OnClickListener {
	final Activity activity;

	TitleLeftClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
