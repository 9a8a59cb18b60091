/*
 * Forwards a tap on a row's like area to handleFavoriteClick with the entry captured at bind time;
 * the adapter chooses between favoriting and unfavoriting.
 */
package com.selderia.makeup.adapter.lesson;

import android.view.View;

import com.selderia.makeup.beans.MakeupIndexEntry;

class FavoriteClickListener implements View.OnClickListener {

    final MakeupIndexAdapter adapter;
    final MakeupIndexEntry entry;

    FavoriteClickListener(MakeupIndexAdapter adapter, MakeupIndexEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        adapter.handleFavoriteClick(entry);
    }
}
