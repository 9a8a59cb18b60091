package com.selderia.makeup.activity.dinosaur;

import android.view.View;

/**
 * The title's back arrow closes the series list.
 */
class TitleClickListener implements View.OnClickListener {
	final SeriesListActivity activity;

	TitleClickListener(SeriesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
