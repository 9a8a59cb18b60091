package com.selderia.makeup.activity.search;

import android.view.View;

/**
 * The keyboard closes when the search field loses focus.
 */
class SearchFocusListener implements View.OnFocusChangeListener {
	final SearchMainActivity activity;

	SearchFocusListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.hideKeyboard(hasFocus);
		}
	}
}
