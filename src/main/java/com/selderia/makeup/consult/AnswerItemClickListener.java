/*
 * Opens QuestionDetailsActivity for a tapped row in AnswersMoreActivity's list. It reads the entry
 * at the tapped position from the activity's adapter and passes its own flag, its Id as
 * "consultId" and its consultType as "cardType" as intent extras.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.beans.ConsultsEntry;

class AnswerItemClickListener implements AdapterView.OnItemClickListener {

    final AnswersMoreActivity activity;

    AnswerItemClickListener(AnswersMoreActivity activity){ this.activity = activity;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the adapter index, with no header offset.
        ConsultsEntry questionEntity = activity.adapter.getEntry(position);
        Intent questionDetailsIntent = new Intent(activity.context, QuestionDetailsActivity.class);
        questionDetailsIntent.putExtra("own",questionEntity.own);
        questionDetailsIntent.putExtra("consultId",questionEntity.Id);
        questionDetailsIntent.putExtra("cardType",questionEntity.consultType);
        activity.context.startActivity(questionDetailsIntent);
    }
}
