/*
 * Opens a tapped comment from a lesson row's horizontal comment strip, but only when the network
 * is reachable; otherwise a toast shows the text_load_error_title string.
 */
package com.selderia.makeup.adapter.lesson;

import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final LessonAdapter adapter;
    final MakeupLessonEntry entry;

    CommentItemClickListener(LessonAdapter adapter, MakeupLessonEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (HttpUtil.isNetWorking(adapter.context)) {
            // The position indexes entry.comments, which is the same list LessonAdapter.getView
            // hands to the strip's CommentAdapter, so it selects the id of the tapped comment.
            LessonAdapter.openComments(adapter.context, entry, entry.comments.get(position).getId());
        } else {
            PrintUtil.showTextToast(adapter.context, adapter.context.getString(R.string.text_load_error_title));
        }
    }
}
