package com.selderia.makeup.adapter;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final CommentSectionAdapter adapter;
	
	DialogDismissListener(CommentSectionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// WECHAT_SHARE_MODE is left untouched, so shareComment(0) sees whatever value it already had.
		adapter.shareDialog.dismiss();
		adapter.shareComment(0);
	}
	
}
