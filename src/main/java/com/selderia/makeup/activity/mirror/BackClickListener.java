package com.selderia.makeup.activity.mirror;

import android.view.View;

/**
 * Hands a tap on the back arrow to MirrorAnalysedActivity's onClick, which the injector binds it for.
 */
class BackClickListener implements View.OnClickListener {
	final MirrorAnalysedActivity activity;

	BackClickListener(MirrorAnalysedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
