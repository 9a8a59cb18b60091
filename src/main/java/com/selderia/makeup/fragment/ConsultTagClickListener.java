package com.selderia.makeup.fragment;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.beans.tagEntry;
import com.selderia.makeup.consult.LabelActivity;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.SharePrefUtil;

import java.util.LinkedHashSet;

/**
 * Opens the label page from the label icon. The saved "label" selection is emptied first, so the
 * page starts with no tag chosen.
 */
final class ConsultTagClickListener implements View.OnClickListener {
    final ConsultActivity activity;

    ConsultTagClickListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharePrefUtil.saveObj(activity.context, "label", new LinkedHashSet<tagEntry>());
        activity.context.startActivity(new Intent(activity.context, LabelActivity.class));
        DataUtil.getInstance().doStatistic(activity.context, "Event_Consultation_Tag_ID", null);
    }

}
