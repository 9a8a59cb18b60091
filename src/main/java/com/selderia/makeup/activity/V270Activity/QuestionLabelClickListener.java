/*
 * Click handler that replaces the set saved under the label preference key with an empty set. It
 * then opens LabelActivity for a new choice and records the tag statistic event. The reset comes
 * first, so the saved labels are already empty when the label screen opens.
 */
package com.selderia.makeup.activity.V270Activity;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.consult.LabelActivity;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.SharePrefUtil;

import java.util.LinkedHashSet;

class QuestionLabelClickListener implements View.OnClickListener {

    QuestionLabelClickListener(HotQuestionActivity activity) {
        this.activity = activity;
    }

    final HotQuestionActivity activity;

    @Override
    public void onClick(View v) {
        //清空已保存的标签后进入标签选择
        LinkedHashSet set = new LinkedHashSet<String>();
        // The empty set is stored as an object under the same key.
        SharePrefUtil.saveObj(activity.context, "label", set);
        Intent toSelectLabelIntent = new Intent(activity.context, LabelActivity.class);
        activity.context.startActivity(toSelectLabelIntent);
        DataUtil.getInstance().doStatistic(activity.context, "Event_Consultation_Tag_ID", null);
    }
}
