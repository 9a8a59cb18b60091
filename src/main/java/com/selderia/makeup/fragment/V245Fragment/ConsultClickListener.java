/*
 * Opens QuestionDetailsActivity for the consult this listener was built with. Each click logs a
 * statistic event, passes the consult's Id as consultId and its consultType as cardType, and
 * starts the activity from the fragment.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.consult.QuestionDetailsActivity;
import com.selderia.makeup.util.DataUtil;

import java.util.HashMap;

class ConsultClickListener implements View.OnClickListener {
    final AdviserFragment fragment;
    final ConsultsEntry consult;

    ConsultClickListener(AdviserFragment fragment, ConsultsEntry consult) {
        this.fragment = fragment;
        this.consult = consult;
    }

    public void onClick(View view) {
        DataUtil.getInstance().doStatistic(this.fragment.context, "Event_Personal_Tailor_Recommend_Rouge_ID", (HashMap)null);
        Intent intent = new Intent(this.fragment.context, QuestionDetailsActivity.class);
        intent.putExtra("consultId", this.consult.Id);
        intent.putExtra("cardType", this.consult.consultType);
        this.fragment.startActivity(intent);
    }
}
