/*
 * When the adapter holds a non-empty stylist id, a tap logs a statistics event and opens
 * AnswersMoreActivity with that id under the extra key soaArtificerId. With a null or empty id the
 * tap does nothing.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.consult.AnswersMoreActivity;
import com.selderia.makeup.util.DataUtil;

/**
 * Opens the full answer list of the stylist identified by adapter.technicianId.
 */
class AnswersMoreAltClickListener implements View.OnClickListener {
    final TechnicianDetailAdapter adapter;

    AnswersMoreAltClickListener(TechnicianDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // technicianId is read from the adapter on each click, not captured when the listener is
        // built, so later changes to it take effect.
        if (!TextUtils.isEmpty(adapter.technicianId)) {
            DataUtil.getInstance().doStatistic(adapter.context, "Event_Consultation_Stylist_Profile_Answer_More_ID", null);
            adapter.context.startActivity(new Intent(adapter.context, AnswersMoreActivity.class).putExtra("soaArtificerId", adapter.technicianId));
        }
    }
}
