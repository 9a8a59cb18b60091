/*
 * Opens the commenter's home page in HomePageActivity when tapped, passing the comment's user id
 * as otherUserId and to_edit_type as 0.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.activity.HomePageActivity;
import com.selderia.makeup.beans.comment.CommentEntity;

class OpenUserHomeListener implements View.OnClickListener {
	final CommentEntity    comment;
	final CommentSectionAdapter  adapter;
	
	OpenUserHomeListener(CommentSectionAdapter adapter, CommentEntity comment) {
		this.adapter = adapter;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		// TextUtils.isEmpty is true for both a null and an empty user id, so either one makes the
		// tap do nothing.
		if(!TextUtils.isEmpty(comment.getUserId())){
			Intent viewWorksIntent = new Intent(adapter.context, HomePageActivity.class);
			viewWorksIntent.putExtra("otherUserId", comment.getUserId());
			viewWorksIntent.putExtra("to_edit_type", 0);
			adapter.context.startActivity(viewWorksIntent);
		} 
		
	}
	
}
