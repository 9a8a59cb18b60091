/*
 * Click handler for the add-cosmetics screen: a click only finishes it, without the
 * saveSelectedSeries call that the right title button makes.
 */
package com.selderia.makeup.activity.dinosaur;

import android.view.View;

/**
 * The title's back arrow closes the screen.
 */
class TitleLeftClickListener implements View.OnClickListener {
	final AddCosmeticsNewActivity activity;

	TitleLeftClickListener(AddCosmeticsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
