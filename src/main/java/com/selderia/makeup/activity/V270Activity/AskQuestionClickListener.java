/*
 * Click handler for the hot-question screen. It records the consultation ask-question statistic
 * event, then builds a question-choice dialog on the activity's context and shows it.
 */
package com.selderia.makeup.activity.V270Activity;

import android.view.View;

import com.selderia.makeup.consult.ChoiceQuestionDialog;
import com.selderia.makeup.util.DataUtil;

class AskQuestionClickListener implements View.OnClickListener {

    AskQuestionClickListener(HotQuestionActivity activity) {
        this.activity = activity;
    }

    final HotQuestionActivity activity;

    @Override
    public void onClick(View v) {
        // 统计
        DataUtil.getInstance().doStatistic(activity.context, "Event_Consultation_Ask_Question_ID", null);
        ChoiceQuestionDialog dialog = new ChoiceQuestionDialog(activity.context);
        dialog.show();
    }
}
