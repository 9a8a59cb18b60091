package com.selderia.makeup.activity.mirror;

import android.view.View;

/**
 * The scan button shows how to use the mirror first.
 */
class DrawLayoutClickListener implements View.OnClickListener {
	final MirrorTipActivity activity;

	DrawLayoutClickListener(MirrorTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTipDialog();
	}
}
