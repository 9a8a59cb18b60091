/*
 * Opens CommonGalleryActivity for a tapped thumbnail. It passes the tapped position, a flag to
 * show a save button, and the image strings of every thumbnail in the adapter, collected in list
 * order when the click happens.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.CommonGalleryActivity;
import com.selderia.makeup.beans.Thumbnail;

import java.util.ArrayList;
import java.util.List;

class ThumbnailClickListener implements View.OnClickListener {
    /**
     * Fixed when the row is bound; the gallery receives it as "diaryPosition".
     */
    final int position;
    final ThumbnailAdapter adapter;

    ThumbnailClickListener(ThumbnailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, CommonGalleryActivity.class);
        intent.putExtra("diaryPosition", position);
        List<String> list = new ArrayList<String>();
        for (Thumbnail t : adapter.thumbnails) {
            list.add(t.image);
        }
        intent.putExtra("showsavebutton", true);
        // The cast holds because list was created as an ArrayList just above.
        intent.putStringArrayListExtra("THUBNAILS", (ArrayList<String>) list);
        adapter.context.startActivity(intent);
    }
}
