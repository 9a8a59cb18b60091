/*
 * Opens CommentActivity when tapped. It passes the adapter's shareDesc, replyAction and
 * shareImageUrl as the item id, name and thumbnail extras, with from set to 0.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.CommentActivity;

class OpenCommentPageListener implements View.OnClickListener {
	final CommentSectionAdapter adapter;
	
	OpenCommentPageListener(CommentSectionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent commentIntent = new Intent(adapter.context, CommentActivity.class);
		// The adapter fields are read at click time, so the page gets their values from that
		// moment.
		commentIntent.putExtra("make_or_setup_id", adapter.shareDesc);
		commentIntent.putExtra("make_or_setup_name", adapter.replyAction);
		commentIntent.putExtra("make_show_thumbnail", adapter.shareImageUrl);
		commentIntent.putExtra("from", 0);
		adapter.context.startActivity(commentIntent);
		
	}
	
}
