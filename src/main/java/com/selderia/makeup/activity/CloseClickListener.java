/*
 * Closes the customise detail screen on any click by finishing the activity passed to the
 * constructor.
 */
package com.selderia.makeup.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final CustomiseDetailActivity activity;

	CloseClickListener(CustomiseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
