/*
 * Shows a quoted comment's image full screen when tapped. The statistics event with the current
 * makeUpItemID is logged on every tap. ScanPictureActivity opens, with no transition animation,
 * only when the comment has an image with a non-empty path.
 */
package com.selderia.makeup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.activity.ScanPictureActivity;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;

import java.util.HashMap;

class QuoteImageClickListener implements View.OnClickListener {
	final CommentSectionAdapter adapter;
	final CommentEntity comment;
	
	QuoteImageClickListener(CommentSectionAdapter adapter, CommentEntity comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("makeUpItemID", ConstantUtil.makeUpItemID);
		DataUtil.getInstance().doStatistic(adapter.context, "Event_Comment_Quote_Image_View_ID", map);

		// getImage() is checked for null before its path is read, and an empty path skips the
		// viewer, so a comment with no picture only logs the event.
		if (comment.getImage() != null && !TextUtils.isEmpty(comment.getImage().image)) {
			Intent intent = new Intent(adapter.context, ScanPictureActivity.class);
			intent.putExtra("extraPicturePath", comment.getImage().image);
			// The overridePendingTransition(0, 0) call after this needs the adapter's context to
			// be an Activity.
			adapter.context.startActivity(intent);
			((Activity)adapter.context).overridePendingTransition(0, 0);
		}
	}
	
}
