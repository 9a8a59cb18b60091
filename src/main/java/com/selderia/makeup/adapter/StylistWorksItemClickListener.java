/*
 * Handles a tap on an image in a stylist's works or photos grid. It logs one of two statistics
 * events depending on entry.subType. It then opens CommonGalleryActivity with the tapped position
 * and the entry's full image list, so the gallery can start at that image.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.activity.CommonGalleryActivity;
import com.selderia.makeup.beans.technician.TechnicianListDetailEntry;
import com.selderia.makeup.util.DataUtil;

import java.util.ArrayList;

class StylistWorksItemClickListener implements AdapterView.OnItemClickListener {

    final TechnicianDetailAdapter adapter;
    final TechnicianListDetailEntry entry;

    StylistWorksItemClickListener(TechnicianDetailAdapter adapter, TechnicianListDetailEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // subType 0 logs the works event; any other value logs the photos event.
        if (entry.subType == 0) {
            DataUtil.getInstance().doStatistic(adapter.context, "Event_Consultation_Stylist_Profile_Works_ID", null);
        } else {
            DataUtil.getInstance().doStatistic(adapter.context, "Event_Consultation_Stylist_Profile_Photos_ID", null);
        }
        Intent intent = new Intent(adapter.context, CommonGalleryActivity.class);
        // The grid position is passed so the gallery opens on the tapped image, for example
        // position 2 for the third one.
        intent.putExtra("diaryPosition", position);
        // The raw cast requires entry.image to be an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        intent.putStringArrayListExtra("THUBNAILS", (ArrayList) entry.image);
        adapter.context.startActivity(intent);
    }
}
