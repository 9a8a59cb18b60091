/*
 * Handles taps on the pager's question list. It records a statistic describing the tapped entry's
 * kind, then opens QuestionDetailsActivity with the same own, consultId and cardType extras as
 * AnswerItemClickListener. pushParams is the pager's shared map, so each tap overwrites its two
 * keys.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.util.DataUtil;

// 主页列表项的监听类。
class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final HotQuestionPager pager;

    QuestionItemClickListener(HotQuestionPager pager) { this.pager = pager;}

    @Override

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //实例化参数集合类
        pager.pushParams.put("recommendQuestionType",pager.questionAdapter.getEntry(position - 1).type == 1 ? "推荐问题" : "热门问题");
        pager.pushParams.put("askQuestionType", pager.questionAdapter.getEntry(position - 1).consultType > 1 ?  "1对多" : "1对1");
        DataUtil.getInstance().doStatistic(pager.context, "Event_Consultation_Question_Lists_ID",pager
                .pushParams);
        //1.获取点击的咨询项
        ConsultsEntry questionEntity = pager.questionAdapter.getEntry(position - 1);
        //2.跳转到问题详情界面
        Intent questionDetailsIntent = new Intent(pager.context, QuestionDetailsActivity.class);
        questionDetailsIntent.putExtra("own",questionEntity.own);
        questionDetailsIntent.putExtra("consultId",questionEntity.Id);
        questionDetailsIntent.putExtra("cardType",questionEntity.consultType);
        pager.context.startActivity(questionDetailsIntent);
    }
}
