/*
 * Closes the dialog it was built with when the attached view is clicked.
 */
package com.selderia.makeup.activity.V260Activity;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final MakeUpTryActivity tryActivity;
	final Dialog dialog;

	DismissClickListener(MakeUpTryActivity paramMakeupTryActivity, Dialog paramDialog) {
		this.tryActivity = paramMakeupTryActivity;
		this.dialog = paramDialog;
	}

	@Override
	public void onClick(View paramView) {
		// The null and isShowing checks make a click do nothing when the dialog is missing or
		// already closed.
		if (this.dialog != null && this.dialog.isShowing())
			this.dialog.dismiss();
	}
}
