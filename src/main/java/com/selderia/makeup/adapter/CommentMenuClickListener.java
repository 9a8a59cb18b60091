package com.selderia.makeup.adapter;

import android.view.View;

import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.util.ShareSaveUtil;

class CommentMenuClickListener implements View.OnClickListener {
	final CommentEntity comment;
	final CommentSectionAdapter adapter;
	
	CommentMenuClickListener(CommentSectionAdapter adapter, CommentEntity comment) {
		this.adapter = adapter;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		// LoginStatus defaults to false when never saved, so the menu opens in that case; only a
		// stored true calls loadLikedAndReported.
		if(!ShareSaveUtil.doGetBoolean(adapter.context, "LoginStatus", false)) {
			adapter.showCommentMenu(comment);
		} else {
			adapter.loadLikedAndReported(comment);
		}
	}
}
