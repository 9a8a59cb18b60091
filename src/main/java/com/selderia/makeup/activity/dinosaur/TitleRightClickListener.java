package com.selderia.makeup.activity.dinosaur;

import android.view.View;

/**
 * The title's right button (the count of chosen colours) submits the chosen series and closes
 * the screen; the chosen colours stay in the shared selection for the screen that opened it.
 */
class TitleRightClickListener implements View.OnClickListener {
	final AddCosmeticsNewActivity activity;

	TitleRightClickListener(AddCosmeticsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveSelectedSeries();
		activity.finish();
	}
}
