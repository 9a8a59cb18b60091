package com.selderia.makeup.activity.search;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.dinosaur.BagsCosmeticDetailActivity;
import com.selderia.makeup.adapter.search.ResultAdapter;

/**
 * A tapped result opens the detail of its series (the result's id is the series id).
 */
class ResultItemClickListener implements ResultAdapter.OnItemClickListener {
	final SearchMainActivity activity;

	ResultItemClickListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		if (position >= 0 && position < activity.resultList.size()) {
			Intent intent = new Intent(activity, BagsCosmeticDetailActivity.class);
			intent.putExtra("seriesId", activity.resultList.get(position).mongo_id);
			activity.startActivity(intent);
		}
	}
}
