package com.selderia.makeup.adapter.search;

import android.view.View;

/**
 * Hands a tapped recommendation to the grid's listener with its position in the list.
 */
class RecommendClickListener implements View.OnClickListener {
	final RecommendGridAdapter adapter;
	final int position;

	RecommendClickListener(RecommendGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(v, position);
		}
	}
}
