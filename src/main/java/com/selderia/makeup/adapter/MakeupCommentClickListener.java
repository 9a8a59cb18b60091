/*
 * Opens the comment screen for one lesson when its comment count is tapped. It first records a
 * statistics event, then passes the lesson id, name and thumbnail URL, with "from" set to 0, as
 * intent extras.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.CommentActivity;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.util.DataUtil;

class MakeupCommentClickListener implements View.OnClickListener {
	final MakeupLessonAdapter adapter;
	final MakeupLessonEntry entry;

	MakeupCommentClickListener(MakeupLessonAdapter adapter, MakeupLessonEntry entry) {
		this.adapter = adapter;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		// 统计代码
		DataUtil.getInstance().doStatistic(adapter.context, "Event_Makeup_View_Detail_Comment_ID", null);

		Intent intent = new Intent(adapter.context, CommentActivity.class);
		intent.putExtra("make_or_setup_id", entry.id);
		intent.putExtra("make_or_setup_name", entry.name);
		// entry.thumbnail is read without a null check, so the lesson must have a thumbnail object
		// for this tap to work.
		intent.putExtra("make_show_thumbnail", entry.thumbnail.image);
		intent.putExtra("from", 0);
		adapter.context.startActivity(intent);
	}
}
