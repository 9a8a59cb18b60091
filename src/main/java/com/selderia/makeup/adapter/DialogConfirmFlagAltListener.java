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
		// The global WECHAT_SHARE_MODE is set before shareComment(1) runs and is never reset here.
		AppConstants.WECHAT_SHARE_MODE = true;
		adapter.shareComment(1);
	}
	
}
