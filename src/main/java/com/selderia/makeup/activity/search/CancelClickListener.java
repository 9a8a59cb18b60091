package com.selderia.makeup.activity.search;

import android.view.View;

/**
 * Hands a tap on the cancel text to the screen's onClick, which closes the screen.
 */
class CancelClickListener implements View.OnClickListener {
	final SearchMainActivity activity;

	CancelClickListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
