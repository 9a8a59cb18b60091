package com.selderia.makeup.consult;

import com.selderia.makeup.dialog.ConfirmDialog;

class ChoiceDialogCallback implements ConfirmDialog.ChoiceListener {
	final TechnicianDetailActivity activity;

	final String appLink;
	final String cityName;

	ChoiceDialogCallback(TechnicianDetailActivity activity,
			String appLink, String cityName) {
		this.activity = activity;
		this.appLink = appLink;
		this.cityName = cityName;
	}

	@Override
	public void onChoice(int number) {
		// Only choice 1 acts, opening the makeup service with the captured link and city. Every other
		// number is ignored.
		switch (number) {
		case 1:
			this.activity.openMakeupService(appLink, null, cityName, "", "");
			break;
		}
	}
}
