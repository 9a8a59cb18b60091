/*
 * Forwards a click on its view to the activity's scroll layout by calling e.
 */
package com.selderia.makeup.activity.mirror;

import android.view.View;

class MapRefreshClickListener implements View.OnClickListener {
	final MapActivity activity;

	MapRefreshClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.scrollLayout.e();
	}
}
