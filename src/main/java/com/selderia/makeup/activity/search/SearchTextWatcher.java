package com.selderia.makeup.activity.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Each change of the search text shows the clear button while there is text and asks for new
 * suggestions.
 */
class SearchTextWatcher implements TextWatcher {
	final SearchMainActivity activity;

	SearchTextWatcher(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.mIvDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		activity.requestAssociate();
	}
}
