/*
 * Opens a tapped one-to-one question in QuestionDetailsActivity with own fixed at 1, plus the
 * entry's id and consult type. If the entry carried a new reply, BadgeManager fetches the consult
 * list for that id. In all cases, the row's mark is cleared and the adapter redrawn.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.badge2.BadgeManager;
import com.selderia.makeup.beans.ConsultsEntry;

class MyOneToOneItemClickListener implements AdapterView.OnItemClickListener {

    private final MyOneToOneActivity activity;

    MyOneToOneItemClickListener(MyOneToOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used for both the adapter and activity.questions, so those must hold the
        // same items in the same order.
        ConsultsEntry consultsEntry = activity.questionAdapter.getEntry(position);

        Intent intent;
            intent = new Intent(activity.context, QuestionDetailsActivity.class);
            intent.putExtra("own", 1);
            intent.putExtra("consultId", consultsEntry.Id);
            intent.putExtra("cardType", consultsEntry.consultType);

        activity.context.startActivity(intent);
        // 刷新小红点
        if (consultsEntry.newReplyMark != null && consultsEntry.newReplyMark){
            BadgeManager.getInstance().fetchConsultList(activity.context, 1, consultsEntry.Id);
        }
        // Clearing the mark locally and notifying the adapter makes the row show as read right
        // away.
        activity.questions.get(position).newReplyMark = false;
        activity.questionAdapter.notifyDataSetChanged();
    }
}
