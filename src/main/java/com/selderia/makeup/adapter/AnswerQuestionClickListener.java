/*
 * Handles a tap on an answered question in a stylist's profile. It first logs a statistics event,
 * then opens QuestionDetailsActivity for that question. The adapter's Context is used both for the
 * event and to start the activity, and the entry supplies the question's id and own flag.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.technician.TechnicianListDetailEntry;
import com.selderia.makeup.consult.QuestionDetailsActivity;
import com.selderia.makeup.util.DataUtil;

class AnswerQuestionClickListener implements View.OnClickListener {

    /**
     * The adapter is kept only for its context field, which is read at click time.
     */
    final TechnicianDetailAdapter adapter;
    final TechnicianListDetailEntry entry;

    AnswerQuestionClickListener(TechnicianDetailAdapter adapter, TechnicianListDetailEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        DataUtil.getInstance().doStatistic(adapter.context, "Event_Consultation_Stylist_Profile_Answer_Click_Question_ID", null);
        // The entry's Id and own are copied into a fresh ConsultsEntry, and the intent extras are
        // then read back from that object.
        ConsultsEntry consultsEntry = new ConsultsEntry();
        consultsEntry.Id = entry.Id;
        consultsEntry.own = entry.own;
        Intent toAnswer = new Intent(adapter.context, QuestionDetailsActivity.class);
        toAnswer.putExtra("own", consultsEntry.own);
        toAnswer.putExtra("consultId", consultsEntry.Id);
        toAnswer.putExtra("cardType", consultsEntry.consultType);
        adapter.context.startActivity(toAnswer);
    }
}
