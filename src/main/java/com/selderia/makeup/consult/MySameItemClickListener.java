/*
 * Opens QuestionDetailsActivity for a tapped item in MySameActivity, with own fixed at 2 plus the
 * entry's id and consult type.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.beans.ConsultsEntry;

class MySameItemClickListener implements AdapterView.OnItemClickListener {
    private final MySameActivity activity;

    MySameItemClickListener(MySameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry's fields are read directly, so the position must map to an entry in the
        // adapter.
        ConsultsEntry consultsEntry = activity.adapter.getEntry(position);

        Intent intent = new Intent(activity.context, QuestionDetailsActivity.class);

        intent.putExtra("own", 2);
        intent.putExtra("consultId", consultsEntry.Id);
        intent.putExtra("cardType", consultsEntry.consultType);

        activity.context.startActivity(intent);
    }
}
