/*
 * Handles a tap on a lesson row's comment count: it records the
 * "Event_Makeup_View_Detail_Comment_ID" statistic event with no extra data, then opens
 * CommentActivity for the lesson that was captured when the row was bound.
 */
package com.selderia.makeup.adapter.lesson;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.CommentActivity;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.util.DataUtil;

class CommentClickListener implements View.OnClickListener {
    final LessonAdapter adapter;
    final MakeupLessonEntry entry;

    CommentClickListener(LessonAdapter adapter, MakeupLessonEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        DataUtil.getInstance().doStatistic(adapter.context, "Event_Makeup_View_Detail_Comment_ID", null);
        Intent intent = new Intent(adapter.context, CommentActivity.class);
        // The extras carry the lesson id, name and thumbnail address, and "from" is fixed at 0;
        // the thumbnail is read without a null check, so it must be set when the count is tapped.
        intent.putExtra("make_or_setup_id", entry.id);
        intent.putExtra("make_or_setup_name", entry.name);
        intent.putExtra("make_show_thumbnail", entry.thumbnail.image);
        intent.putExtra("from", 0);
        adapter.context.startActivity(intent);
    }
}
