package com.selderia.makeup.activity.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search (or enter) key searches for what the field holds.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
	final SearchMainActivity activity;

	EditorActionListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN;
		if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
			search(activity, activity.mEtSearch.getText().toString().trim());
			return true;
		}
		return false;
	}

	/**
	 * Shows the first page of results for keyword in place of the suggestions. A blank keyword
	 * does nothing.
	 */
	static void search(SearchMainActivity activity, String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		activity.keyword = keyword;
		activity.pageIndex = 1;
		activity.hideKeyboard(false);
		activity.mAssociateRecyclerView.setVisibility(View.GONE);
		activity.mRefreshLayout.setVisibility(View.VISIBLE);
		activity.loadSearchResult(keyword, true);
	}
}
