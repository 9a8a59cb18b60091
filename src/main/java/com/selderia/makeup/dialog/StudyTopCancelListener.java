/*
 * Notifies the study dialog's cancel callback if one is set, then always dismisses its
 * AlertDialog.
 */
package com.selderia.makeup.dialog;

import android.view.View;

class StudyTopCancelListener implements View.OnClickListener {
	final StudyTopDialog	owner;

	StudyTopCancelListener(StudyTopDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.callback != null) {
			owner.callback.onCancel();
		}
		owner.dialog.dismiss();
	}
	
}
