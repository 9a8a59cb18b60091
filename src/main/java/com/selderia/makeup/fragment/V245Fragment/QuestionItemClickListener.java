/*
 * Handles taps on the hot question list. It opens the details screen for the tapped consult, and
 * when the consult carries a new-reply mark it first refreshes the badge list and clears that
 * mark.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.badge2.BadgeManager;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.consult.QuestionDetailsActivity;

class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final CeefaxActivity activity;

    QuestionItemClickListener(CeefaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header
        if (position > 0) {

            // Subtracting one skips the header row; tapping list position 3 reads the adapter's
            // consult 2.
            ConsultsEntry consult = activity.hotQuestionAdapter.getConsult(position - 1);

            // newReplyMark is a boxed Boolean, so the null check comes first; a null or false mark
            // skips the badge fetch and mark clearing.
            if (consult.newReplyMark != null && consult.newReplyMark) {
                BadgeManager.getInstance().fetchConsultList(activity.context, 1, consult.Id);
                activity.clearReplyMark(consult.Id);
            }

            Intent intent = new Intent(activity.context, QuestionDetailsActivity.class);
            intent.putExtra("own", consult.own);
            intent.putExtra("consultId", consult.Id);
            intent.putExtra("cardType", consult.consultType);
            activity.context.startActivity(intent);
        }
    }
}
