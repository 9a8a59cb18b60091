package com.selderia.makeup.activity.V270Activity;

import android.view.View;

/**
 * Hands a tap on the back arrow to the try-on screen's own onClick, which the injector binds it for.
 */
final class BackClickListener implements View.OnClickListener {
	final View.OnClickListener activity;

	BackClickListener(View.OnClickListener activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onClick(v);
	}
}
