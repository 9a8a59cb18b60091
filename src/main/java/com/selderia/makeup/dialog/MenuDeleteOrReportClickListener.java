/*
 * Runs the menu callback's delete-or-report action if a callback is set, then always dismisses the
 * menu dialog.
 */
package com.selderia.makeup.dialog;

import android.view.View;

class MenuDeleteOrReportClickListener implements View.OnClickListener {
	final CommentMenuDialog	owner;

	MenuDeleteOrReportClickListener(CommentMenuDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.callback != null) {
			owner.callback.deleteOrReport();
		}
		owner.dialog.dismiss();
	}
	
}
