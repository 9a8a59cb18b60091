/*
 * Maps a tapped position in the recommended grid of SearchForMakeupActivity to that series' Id in
 * footList, and opens BagsCosmeticDetailActivity with it as the seriesId extra.
 */
package com.selderia.makeup.activity.search;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.dinosaur.BagsCosmeticDetailActivity;
import com.selderia.makeup.adapter.search.RecommendGridAdapter;

/**
 * A tapped series of the grid opens its detail.
 */
class SeriesItemClickListener implements RecommendGridAdapter.OnItemClickListener {
	final SearchForMakeupActivity activity;

	SeriesItemClickListener(SearchForMakeupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		// footList is checked for null as well as for bounds, so a tap while it is unset or out of
		// range does nothing.
		if (activity.footList != null && position >= 0 && position < activity.footList.size()) {
			Intent intent = new Intent(activity, BagsCosmeticDetailActivity.class);
			intent.putExtra("seriesId", activity.footList.get(position).Id);
			activity.startActivity(intent);
		}
	}
}
