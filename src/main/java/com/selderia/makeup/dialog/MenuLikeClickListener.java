/*
 * Runs the menu callback's like action if a callback is set, then always dismisses the menu
 * dialog.
 */
package com.selderia.makeup.dialog;

import android.view.View;

class MenuLikeClickListener implements View.OnClickListener {
	final CommentMenuDialog	owner;

	MenuLikeClickListener(CommentMenuDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.callback != null) {
			owner.callback.like();
		}
		owner.dialog.dismiss();
	}
	
}
