package com.selderia.makeup.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.consult.AnswersMoreActivity;
import com.selderia.makeup.util.DataUtil;

/**
 * Opens the full answer list of the stylist identified by holder.technicianId.
 */
class AnswersMoreClickListener implements View.OnClickListener {
    final TechnicianDetailAdapter holder;

    AnswersMoreClickListener(TechnicianDetailAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With an empty or null technicianId the tap does nothing: no statistic is logged and no
        // screen opens.
        if (!TextUtils.isEmpty(holder.technicianId)) {
            DataUtil.getInstance().doStatistic(holder.context, "Event_Consultation_Stylist_Profile_Answer_More_ID", null);
            holder.context.startActivity(new Intent(holder.context, AnswersMoreActivity.class).putExtra("soaArtificerId", holder.technicianId));
        }
    }
}
