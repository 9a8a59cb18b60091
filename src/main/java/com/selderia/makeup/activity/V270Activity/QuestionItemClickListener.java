package com.selderia.makeup.activity.V270Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.badge2.BadgeManager;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.consult.QuestionDetailsActivity;
import com.selderia.makeup.util.DataUtil;

/**
 * Item click handler for the hot-question list. It records a statistic with the question's
 * recommendation label and its one-to-one or one-to-many kind. It then opens
 * QuestionDetailsActivity for that entry and asks BadgeManager to fetch the consult list for the
 * entry's id.
 */
class QuestionItemClickListener implements AdapterView.OnItemClickListener {

    QuestionItemClickListener(HotQuestionActivity activity) {
        this.activity = activity;
    }

    final HotQuestionActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries are offset by one from list positions, so row 1 reads entry 0. A type of 1 picks
        // the first label, and any other value picks the second.
        activity.requestParams.put("recommendQuestionType", activity.questionAdapter.getEntry(position - 1).type == 1 ? "推荐问题" : "热门问题");
        // A consultType above 1 is recorded as one-to-many, and 1 or less as one-to-one.
        activity.requestParams.put("askQuestionType", activity.questionAdapter.getEntry(position - 1).consultType > 1 ? "1对多" : "1对1");
        // requestParams belongs to the activity, so each click overwrites both keys before the
        // event is sent.
        DataUtil.getInstance().doStatistic(activity.context, "Event_Consultation_Question_Lists_ID", activity.requestParams);
        ConsultsEntry entry = activity.questionAdapter.getEntry(position - 1);
        Intent intent = new Intent(activity.context, QuestionDetailsActivity.class);
        // The details screen gets the entry's own flag, its id and its consult type as cardType.
        intent.putExtra("own", entry.own);
        intent.putExtra("consultId", entry.Id);
        intent.putExtra("cardType", entry.consultType);
        activity.startActivity(intent);

        BadgeManager.getInstance().fetchConsultList(activity.context,1,entry.Id);
    }
}
