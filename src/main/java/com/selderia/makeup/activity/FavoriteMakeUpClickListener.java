/*
 * Click listener for one entry in the favorites adapter. It opens MakeUpDetailNewActivity from the
 * adapter's context and passes the entry's lessonId as the MakeupItemId extra.
 */
package com.selderia.makeup.activity;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.beans.FavoritMakeUpEntry;

/**
 * Opens the makeup detail page for a favorite entry once it is published.
 */
class FavoriteMakeUpClickListener implements View.OnClickListener {

    final MyFavoriteMakeUpActivity.FavoriteMakeUpAdapter adapter;
    final FavoritMakeUpEntry entry;

    FavoriteMakeUpClickListener(MyFavoriteMakeUpActivity.FavoriteMakeUpAdapter adapter, FavoritMakeUpEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // Unpublished entries ignore the click, so no detail page opens for them.
        if (entry.publish) {
            Intent intent = new Intent(adapter.context, MakeUpDetailNewActivity.class);
            intent.putExtra("MakeupItemId", entry.lessonId);
            adapter.context.startActivity(intent);
        }
    }
}
