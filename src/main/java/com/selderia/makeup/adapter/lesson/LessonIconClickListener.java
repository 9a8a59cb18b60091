/*
 * Opens the detail screen when a lesson row's icon is tapped, passing the entry and row position
 * captured when getView bound the row to LessonAdapter.openDetail.
 */
package com.selderia.makeup.adapter.lesson;

import android.view.View;

import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;

class LessonIconClickListener implements View.OnClickListener {
    final LessonAdapter adapter;
    final MakeupLessonEntry entry;
    final int position;

    LessonIconClickListener(LessonAdapter adapter, MakeupLessonEntry entry, int position) {
        this.adapter = adapter;
        this.entry = entry;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openDetail(entry, position);
    }
}
