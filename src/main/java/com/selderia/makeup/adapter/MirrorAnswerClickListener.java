/*
 * Opens AnswerDetailActivity when an answer row is tapped, starting it from the adapter's context
 * and passing the entry's questionId as the question_id extra.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.mirror.AnswerDetailActivity;
import com.selderia.makeup.beans.mirror.MirrorAnswerEntry;

//题目详情点击监听
class MirrorAnswerClickListener implements View.OnClickListener {
    /**
     * Captured at bind time, so the tap refers to the entry the row showed when the listener was
     * set.
     */
    final MirrorAnswerEntry entry;
    final MirrorAnswerAdapter adapter;

    MirrorAnswerClickListener(final MirrorAnswerAdapter adapter1, MirrorAnswerEntry entry) {
        super();
        adapter = adapter1;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        adapter.context.startActivity(new Intent(adapter.context, AnswerDetailActivity.class)
                .putExtra("question_id", entry.questionId));

    }
}
