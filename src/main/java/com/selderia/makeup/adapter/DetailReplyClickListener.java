/*
 * On tap, opens the reply input for this comment in the hosting MakeUpDetailNewActivity, but only
 * when adapter.checkLogin() returns true.
 */
package com.selderia.makeup.adapter;

import android.view.View;

import com.selderia.makeup.activity.MakeUpDetailNewActivity;
import com.selderia.makeup.beans.comment.CommentEntity;

class DetailReplyClickListener implements View.OnClickListener {
	final CommentSectionAdapter adapter;
	final CommentEntity comment;
	
	DetailReplyClickListener(CommentSectionAdapter adapter, CommentEntity comment) {
		this.adapter = adapter;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		// The cast in the next line needs the adapter's context to be a MakeUpDetailNewActivity.
		if(adapter.checkLogin()){
			((MakeUpDetailNewActivity) adapter.context).toggleCommentInput(comment, true);
		}
	}
	
}
