/*
 * Maps a tapped position in the suggestion list to its keywords_ik text and runs the shared search
 * in EditorActionListener.
 */
package com.selderia.makeup.activity.search;

import android.view.View;

import com.selderia.makeup.adapter.search.AssociateAdapter;

/**
 * A tapped suggestion is searched for.
 */
class AssociateItemClickListener implements AssociateAdapter.OnItemClickListener {
	final SearchMainActivity activity;

	AssociateItemClickListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		// Positions outside associateList are ignored rather than throwing.
		if (position >= 0 && position < activity.associateList.size()) {
			EditorActionListener.search(activity, activity.associateList.get(position).keywords_ik);
		}
	}
}
