/*
 * Opens the detail page for a row's course when its read-count area is tapped, using the entry and
 * position captured when getView bound the row.
 */
package com.selderia.makeup.adapter.lesson;

import android.view.View;

import com.selderia.makeup.beans.MakeupIndexEntry;

class ReadClickListener implements View.OnClickListener {

    final MakeupIndexAdapter adapter;
    final MakeupIndexEntry entry;
    final int position;

    ReadClickListener(MakeupIndexAdapter adapter, MakeupIndexEntry entry, int position) {
        this.adapter = adapter;
        this.entry = entry;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openLessonDetail(entry.course, position);
    }
}
