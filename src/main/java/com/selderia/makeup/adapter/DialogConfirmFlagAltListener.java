package com.selderia.makeup.adapter;

import android.view.View;

import com.selderia.makeup.AppConstants;

class DialogConfirmFlagAltListener implements View.OnClickListener {
	final CommentSectionAdapter adapter;
	
	DialogConfirmFlagAltListener(CommentSectionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.shareDialog.dismiss();
		// The global TEST_MODE is set before shareComment(1) runs and is never reset here.
		AppConstants.TEST_MODE = true;
		adapter.shareComment(1);
	}
	
}
