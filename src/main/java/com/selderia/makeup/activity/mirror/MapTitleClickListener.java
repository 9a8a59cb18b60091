package com.selderia.makeup.activity.mirror;

import android.view.View;

/**
 * Hands a tap on the score header to MirrorAnalysedActivity's onClick, which the injector binds it for.
 */
class MapTitleClickListener implements View.OnClickListener {
	final MirrorAnalysedActivity activity;

	MapTitleClickListener(MirrorAnalysedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
