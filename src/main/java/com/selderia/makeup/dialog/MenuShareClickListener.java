/*
 * Runs the menu callback's share action if a callback is set, then always dismisses the menu
 * dialog.
 */
package com.selderia.makeup.dialog;

import android.view.View;

class MenuShareClickListener implements View.OnClickListener {
	final CommentMenuDialog	owner;

	MenuShareClickListener(CommentMenuDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.callback != null) {
			owner.callback.share();
		}
		owner.dialog.dismiss();
	}
	
}
