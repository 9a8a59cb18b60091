/*
 * Runs the menu callback's reply action if a callback is set, then always dismisses the menu
 * dialog.
 */
package com.selderia.makeup.dialog;

import android.view.View;

class MenuReplyClickListener implements View.OnClickListener {
	final CommentMenuDialog	owner;

	MenuReplyClickListener(CommentMenuDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.callback != null) {
			owner.callback.reply();
		}
		owner.dialog.dismiss();
	}
	
}
