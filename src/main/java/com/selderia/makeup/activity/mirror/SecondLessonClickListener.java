/*
 * Click handler tied to one analysis entry: a tap passes that entry's second course, with index 1,
 * to openLessonDetail.
 */
package com.selderia.makeup.activity.mirror;

import android.view.View;

import com.selderia.makeup.beans.mirror.MirrorAnalysedEntry;

/**
 * A tap on the second recommended lesson opens it.
 */
class SecondLessonClickListener implements View.OnClickListener {
	final MirrorAnalysedActivity activity;
	final MirrorAnalysedEntry entry;

	SecondLessonClickListener(MirrorAnalysedActivity activity, MirrorAnalysedEntry entry) {
		this.activity = activity;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		// This needs courseList to hold at least two courses when tapped; the index passed matches
		// the position read.
		activity.openLessonDetail(entry.courseList.get(1), 1);
	}
}
