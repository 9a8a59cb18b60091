/*
 * Maps a tapped hot word to its word text and runs EditorActionListener.search, which ignores
 * blank text.
 */
package com.selderia.makeup.activity.search;

import android.view.View;

import com.selderia.makeup.adapter.search.HotWordAdapter;

/**
 * A tapped hot word is searched for.
 */
class HotWordItemClickListener implements HotWordAdapter.OnItemClickListener {
	final SearchMainActivity activity;

	HotWordItemClickListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		// Only positions inside hotWordList are used; any other position does nothing.
		if (position >= 0 && position < activity.hotWordList.size()) {
			EditorActionListener.search(activity, activity.hotWordList.get(position).word);
		}
	}
}
