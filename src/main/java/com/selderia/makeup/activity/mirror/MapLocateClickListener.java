/*
 * Forwards a click on its view to the activity's scroll layout by calling d.
 */
package com.selderia.makeup.activity.mirror;

import android.view.View;

class MapLocateClickListener implements View.OnClickListener {
	final MapActivity activity;

	MapLocateClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.scrollLayout.d();
	}
}
