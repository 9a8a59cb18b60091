package com.selderia.makeup.activity.mirror;

import android.view.View;

/**
 * Hands a tap on the scan-again button to MirrorAnalysedActivity's onClick, which the injector binds it for.
 */
class ScanAgainClickListener implements View.OnClickListener {
	final MirrorAnalysedActivity activity;

	ScanAgainClickListener(MirrorAnalysedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
