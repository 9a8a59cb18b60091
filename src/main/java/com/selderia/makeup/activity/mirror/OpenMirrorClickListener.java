package com.selderia.makeup.activity.mirror;

import android.content.Intent;
import android.view.View;

/**
 * Once the tip is read, the face mirror opens in place of the tip screen.
 */
class OpenMirrorClickListener implements View.OnClickListener {
	final MirrorTipActivity activity;

	OpenMirrorClickListener(MirrorTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MirrorActivity.class));
		activity.finish();
	}
}
