package com.selderia.makeup.activity.mirror;

import android.view.View;

/**
 * The scan button shows how to use the mirror first.
 */
class ScanButtonClickListener implements View.OnClickListener {
	final MirrorTipActivity activity;

	ScanButtonClickListener(MirrorTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTipDialog();
	}
}
