/*
 * Maps a tapped position in the hot-series list, which HotWordsCallback fills, to that series' Id,
 * and opens BagsCosmeticDetailActivity with it as the seriesId extra.
 */
package com.selderia.makeup.activity.search;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.dinosaur.BagsCosmeticDetailActivity;
import com.selderia.makeup.adapter.search.SeriesAdapter;

/**
 * A tapped hot series opens its detail.
 */
class DefaultSeriesItemClickListener implements SeriesAdapter.OnItemClickListener {
	final SearchMainActivity activity;

	DefaultSeriesItemClickListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		// The bounds check makes a tap at a position outside defaultSeriesList, for example -1 or
		// its size, do nothing instead of throwing.
		if (position >= 0 && position < activity.defaultSeriesList.size()) {
			Intent intent = new Intent(activity, BagsCosmeticDetailActivity.class);
			intent.putExtra("seriesId", activity.defaultSeriesList.get(position).Id);
			activity.startActivity(intent);
		}
	}
}
