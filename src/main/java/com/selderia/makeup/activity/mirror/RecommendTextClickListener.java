package com.selderia.makeup.activity.mirror;

import android.view.View;

/**
 * Hands a tap on the recommendation header to MirrorAnalysedActivity's onClick, which the injector binds it for.
 */
class RecommendTextClickListener implements View.OnClickListener {
	final MirrorAnalysedActivity activity;

	RecommendTextClickListener(MirrorAnalysedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
