/*
 * Dismisses the owning feature dialog whenever the view it is attached to is clicked.
 */
package com.selderia.makeup.dialog;

import android.view.View;

class FeatureDialogCloseListener implements View.OnClickListener {
	final FeatureDialog	owner;

	FeatureDialogCloseListener(FeatureDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
	
}
