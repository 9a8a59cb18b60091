/*
 * Passes each click on the view it is attached to on to AskHelpFragment.click, together with the
 * clicked view.
 */
package com.selderia.makeup.consult;

import android.view.View;

final class AskHelpClickListener implements View.OnClickListener {

	final AskHelpFragment fragment;

	AskHelpClickListener(AskHelpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.click(v);
	}

}
