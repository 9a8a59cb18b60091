package com.selderia.makeup.activity.dinosaur;

import com.selderia.makeup.dialog.ConfirmDialog;

/**
 * Answers the dialog saying the photo has no single face: the screen closes so another photo can
 * be chosen.
 */
class NoFaceDialogListener implements ConfirmDialog.ChoiceListener {
	final TryToMakeUpForMouthActivity activity;

	NoFaceDialogListener(TryToMakeUpForMouthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoice(int choice) {
		activity.finish();
	}
}
