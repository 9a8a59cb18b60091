/*
 * Toggles the like on one comment when tapped, once login passes, the comment is non-null and its
 * id is non-empty.
 */
package com.selderia.makeup.adapter;

import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.beans.comment.CommentEntity;

class LikeToggleClickListener implements View.OnClickListener {
	final CommentEntity comment;
	final CommentSectionAdapter adapter;
	
	LikeToggleClickListener(CommentSectionAdapter adapter, CommentEntity comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		if(!adapter.checkLogin()){
			return;
		}
		if(comment == null){
			return;
		}
		if(TextUtils.isEmpty(comment.getId())) {
			return;
		}
		// A liked value above 0 sends an unlike through cancelLike, and 0 or less sends
		// likeComment.
		if(comment.getLiked() > 0){
			adapter.cancelLike(comment);
		} else {
			adapter.likeComment(comment);
		}
	}
	
}
