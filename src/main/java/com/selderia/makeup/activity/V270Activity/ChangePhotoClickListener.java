package com.selderia.makeup.activity.V270Activity;

import android.view.View;

/**
 * Hands a tap on the change-photo (live or still) button to the try-on screen's own onClick, which the injector binds it for.
 */
final class ChangePhotoClickListener implements View.OnClickListener {
	final View.OnClickListener activity;

	ChangePhotoClickListener(View.OnClickListener activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onClick(v);
	}
}
