/*
 * Any click on the view it is attached to calls finish on ChoicePayActivity, closing that screen.
 */
package com.selderia.makeup.consult;

import android.view.View;

class ChoicePayCloseListener implements View.OnClickListener {

	final ChoicePayActivity activity;

	ChoicePayCloseListener(ChoicePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
