/*
 * Closes the mirror popup's AlertDialog when the view it is attached to is clicked.
 */
package com.selderia.makeup.dialog;

import android.view.View;

class MirrorCancelClickListener implements View.OnClickListener {
	final MirrorActionDialog	owner;

	MirrorCancelClickListener(MirrorActionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
	
}
