package com.selderia.makeup.activity.mirror;

import android.view.View;

/**
 * Hands a tap on the analysis header to MirrorAnalysedActivity's onClick, which the injector binds it for.
 */
class AnalysedTextClickListener implements View.OnClickListener {
	final MirrorAnalysedActivity activity;

	AnalysedTextClickListener(MirrorAnalysedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
