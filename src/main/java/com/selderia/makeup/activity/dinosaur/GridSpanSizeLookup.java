package com.selderia.makeup.activity.dinosaur;

import android.support.v7.widget.GridLayoutManager;

/**
 * In the five-column grid a series row takes the whole width and each of its colours one column.
 */
class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	final AddCosmeticsNewActivity activity;

	GridSpanSizeLookup(AddCosmeticsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getSpanSize(int position) {
		return activity.rightAdapter.getCombineItem(position).getEntityType() == 1 ? 5 : 1;
	}
}
