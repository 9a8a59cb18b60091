/*
 * Any click on the view it is attached to finishes TopConsultsActivity, closing the screen.
 */
package com.selderia.makeup.consult;

import android.view.View;

class TopConsultsCloseListener implements View.OnClickListener {

	final TopConsultsActivity activity;

	TopConsultsCloseListener(TopConsultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
