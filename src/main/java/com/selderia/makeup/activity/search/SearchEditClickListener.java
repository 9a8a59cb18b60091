package com.selderia.makeup.activity.search;

import android.view.View;

/**
 * Hands a tap on the search field to the screen's onClick.
 */
class SearchEditClickListener implements View.OnClickListener {
	final SearchMainActivity activity;

	SearchEditClickListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
