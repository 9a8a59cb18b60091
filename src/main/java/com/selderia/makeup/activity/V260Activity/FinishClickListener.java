/*
 * Closes LookMeActivity when the view it is attached to is clicked.
 */
package com.selderia.makeup.activity.V260Activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final LookMeActivity lookMeActivity;

	FinishClickListener(LookMeActivity paramLookMeActivity) {
		this.lookMeActivity = paramLookMeActivity;
	}

	@Override
	public void onClick(View paramView) {
		lookMeActivity.finish();
	}
}
