/*
 * Runs the menu callback's copy action if a callback is set, then always dismisses the menu
 * dialog.
 */
package com.selderia.makeup.dialog;

import android.view.View;

class MenuCopyClickListener implements View.OnClickListener {
	final CommentMenuDialog	owner;

	MenuCopyClickListener(CommentMenuDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.callback != null) {
			owner.callback.copy();
		}
		owner.dialog.dismiss();
	}
	
}
