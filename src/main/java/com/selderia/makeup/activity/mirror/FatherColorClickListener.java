package com.selderia.makeup.activity.mirror;

import android.content.Intent;
import android.view.View;

/**
 * Once the tip is read, the face mirror opens in place of the tip screen.
 */
class FatherColorClickListener implements View.OnClickListener {
	final MirrorTipActivity activity;

	FatherColorClickListener(MirrorTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MirrorActivity.class));
		activity.finish();
	}
}
