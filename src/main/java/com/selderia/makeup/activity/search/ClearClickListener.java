package com.selderia.makeup.activity.search;

import android.view.View;

/**
 * Hands a tap on the clear button to the screen's onClick, which empties the search field.
 */
class ClearClickListener implements View.OnClickListener {
	final SearchMainActivity activity;

	ClearClickListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
