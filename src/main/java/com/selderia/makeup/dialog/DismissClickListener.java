/*
 * Closes the comment menu's underlying dialog on any click, without calling the menu's callback.
 */
package com.selderia.makeup.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final CommentMenuDialog	owner;

	DismissClickListener(CommentMenuDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
	
}
