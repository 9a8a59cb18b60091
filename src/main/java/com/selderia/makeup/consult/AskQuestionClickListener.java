/*
 * Handles the ask-question button: it records the Event_Consultation_Ask_Question_ID statistic,
 * then shows a new ChoiceQuestionDialog on the pager's context.
 */
package com.selderia.makeup.consult;

import android.view.View;

import com.selderia.makeup.util.DataUtil;

// 提问点击监听类
class AskQuestionClickListener implements View.OnClickListener {
    final HotQuestionPager pager;

    AskQuestionClickListener(HotQuestionPager pager) { this.pager = pager;}

    @Override
    public void onClick(View v) {
        //我要提问
        DataUtil.getInstance().doStatistic(pager.context, "Event_Consultation_Ask_Question_ID", null);
        new ChoiceQuestionDialog(pager.context).show();
    }
}
