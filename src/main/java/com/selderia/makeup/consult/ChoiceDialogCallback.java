package com.selderia.makeup.consult;

import com.selderia.makeup.dialog.ConfirmDialog;

class ChoiceDialogCallback implements ConfirmDialog.ChoiceListener {
	final TechnicianDetailActivity activity;

	final String firstText;
	final String secondText;

	ChoiceDialogCallback(TechnicianDetailActivity activity,
			String firstText, String secondText) {
		this.activity = activity;
		this.firstText = firstText;
		this.secondText = secondText;
	}

	@Override
	public void onChoice(int number) {
		// Only choice 1 acts, opening the makeup service with the two captured texts. Every other
		// number is ignored.
		switch (number) {
		case 1:
			this.activity.openMakeupService(firstText, null, secondText, "", "");
			break;
		}
	}
}
