/*
 * Receives the answer from a ConfirmDialog about deleting one comment. Only choice 1 calls
 * adapter.deleteComment, and every other value leaves the comment untouched.
 */
package com.selderia.makeup.adapter;

import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.dialog.ConfirmDialog;

class DeleteChoiceListener implements ConfirmDialog.ChoiceListener {
	
	final CommentSectionAdapter adapter;
	final CommentEntity comment;
	
	DeleteChoiceListener(CommentSectionAdapter adapter,CommentEntity comment){
		this.adapter = adapter;
		this.comment = comment;
	}
	
	@Override
	public void onChoice(int type) {
		
		switch (type) {
		case 1:
			// deletion confirmed
			adapter.deleteComment(comment);
			break;

		default:
			break;
		}

	}

}
