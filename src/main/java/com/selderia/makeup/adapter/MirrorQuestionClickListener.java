/*
 * Opens AnswerDetailActivity from the question adapter's context when a question row is tapped.
 * The question's Id is sent under the same question_id extra key the answer list's listener uses.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.mirror.AnswerDetailActivity;
import com.selderia.makeup.beans.mirror.UploadQuestion;

//题目详情点击监听
class MirrorQuestionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; one listener is made per bind.
     */
    final UploadQuestion question;
    final MirrorQuestionAdapter adapter;

    MirrorQuestionClickListener(final MirrorQuestionAdapter adapter1, UploadQuestion question) {
        super();
        adapter = adapter1;
        this.question = question;
    }

    @Override
    public void onClick(View view) {
        adapter.context.startActivity(new Intent(adapter.context, AnswerDetailActivity.class)
                .putExtra("question_id", question.Id));

    }
}
