/*
 * Reloads LookMeActivity's data by calling initData whenever the attached view is clicked.
 */
package com.selderia.makeup.activity.V260Activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final LookMeActivity lookMeActivity;

	RefreshClickListener(LookMeActivity paramLookMeActivity) {
		this.lookMeActivity = paramLookMeActivity;
	}

	@Override
	public void onClick(View paramView) {
		lookMeActivity.initData();
	}
}
