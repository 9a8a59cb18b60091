package com.selderia.makeup.activity.dinosaur;

import android.content.Intent;

import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.dialog.ConfirmDialog;

/**
 * Answers the dialog saying that keeping a colour needs a login: choice 1 opens the login screen,
 * which comes back here afterwards.
 */
class LoginPromptListener implements ConfirmDialog.ChoiceListener {
	final TryToMakeUpForMouthActivity activity;

	LoginPromptListener(TryToMakeUpForMouthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoice(int choice) {
		if (choice == 1) {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("isNeedReturn", true);
			activity.startActivity(intent);
		}
	}
}
