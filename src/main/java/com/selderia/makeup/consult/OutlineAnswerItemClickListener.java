/*
 * Handles a tap on a row of the question details activity's outline answer list. It first sends a
 * statistics event tagged with the question type, then opens TechnicianDetailActivity for the
 * tapped answer's soaArtificerId, using the activity's context for both.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.beans.QuestionDetailOutLineAnswersEntry;
import com.selderia.makeup.util.DataUtil;

import java.util.HashMap;

class OutlineAnswerItemClickListener implements AdapterView.OnItemClickListener {
    final QuestionDetailsActivity activity;

    OutlineAnswerItemClickListener(QuestionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final HashMap<String, String> param = new HashMap<String, String>();
        // A cardType above zero tags the event "1对多"; zero or any negative value tags it "1对1".
        param.put("askQuestionType", activity.cardType > 0 ? "1对多" : "1对1");
        DataUtil.getInstance().doStatistic(activity.context, "Event_Consultation_My_Question_Detail_Click_Stylist_ID", param);
        // The clicked position is passed as is to the outline adapter, so list rows and adapter
        // entries must share the same indexing.
        final QuestionDetailOutLineAnswersEntry item = activity.outlineAdapter.getAnswerEntry(position);
        final Intent intent = new Intent(activity.context, TechnicianDetailActivity.class);
        intent.putExtra("soaArtificerId", item.soaArtificerId);
        activity.context.startActivity(intent);
    }
}
