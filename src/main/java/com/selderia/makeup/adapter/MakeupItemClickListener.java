/*
 * Forwards a tap on a lesson's icon to the adapter's openMakeupDetail, passing the entry and the
 * row position captured when the row was bound.
 */
package com.selderia.makeup.adapter;

import android.view.View;

import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;

class MakeupItemClickListener implements View.OnClickListener {
	final MakeupLessonAdapter adapter;
	final MakeupLessonEntry entry;
	final int position;

	MakeupItemClickListener(MakeupLessonAdapter adapter, MakeupLessonEntry entry, int position) {
		this.adapter = adapter;
		this.entry = entry;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.openMakeupDetail(entry, position);
	}
}
