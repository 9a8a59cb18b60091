/*
 * Passes each click unchanged to TryToMakeUpActivity.onClick, so all handling of the clicked view
 * stays in the activity.
 */
package com.selderia.makeup.activity.V270Activity;

import android.view.View;

final class TryToMakeUpFirstClickForwarder implements View.OnClickListener {
	final TryToMakeUpActivity activity;

	TryToMakeUpFirstClickForwarder(TryToMakeUpActivity state) {
		this.activity = state;
	}

	@Override
	public void onClick(View v) {
		this.activity.onClick(v);
	}
}
