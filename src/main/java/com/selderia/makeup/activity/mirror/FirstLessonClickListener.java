/*
 * Click handler tied to one analysis entry: a tap passes that entry's first course, with index 0,
 * to openLessonDetail.
 */
package com.selderia.makeup.activity.mirror;

import android.view.View;

import com.selderia.makeup.beans.mirror.MirrorAnalysedEntry;

/**
 * A tap on the first recommended lesson opens it.
 */
class FirstLessonClickListener implements View.OnClickListener {
	final MirrorAnalysedActivity activity;
	final MirrorAnalysedEntry entry;

	FirstLessonClickListener(MirrorAnalysedActivity activity, MirrorAnalysedEntry entry) {
		this.activity = activity;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		// This needs courseList to hold at least one course when tapped; the index passed matches
		// the position read.
		activity.openLessonDetail(entry.courseList.get(0), 0);
	}
}
