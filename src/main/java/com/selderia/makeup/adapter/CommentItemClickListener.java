/*
 * Handles taps on a lesson's nested comment list. With a network connection it asks
 * MakeupLessonAdapter to fetch the tapped comment's detail, and otherwise it shows a load-error
 * toast.
 */
package com.selderia.makeup.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final MakeupLessonAdapter adapter;
	final MakeupLessonEntry entry;

	CommentItemClickListener(MakeupLessonAdapter adapter, MakeupLessonEntry entry) {
		this.adapter = adapter;
		this.entry = entry;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (HttpUtil.isNetWorking(adapter.context)) {
			// position indexes entry.comments, the same list given to that row's CommentAdapter,
			// so the tapped position and the comment line up.
			MakeupLessonAdapter.fetchCommentDetail(adapter.context, entry, entry.comments.get(position).getId());
		} else {
			PrintUtil.showTextToast(adapter.context, adapter.context.getString(R.string.text_load_error_title));
		}
	}
}
