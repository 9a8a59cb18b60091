package com.selderia.makeup.activity.search;

import android.content.Intent;
import android.view.View;

/**
 * The title's right button opens the search for colours to try.
 */
class TitleRightClickListener implements View.OnClickListener {
	final SearchForMakeupActivity activity;

	TitleRightClickListener(SearchForMakeupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SearchMainActivity.class));
	}
}
