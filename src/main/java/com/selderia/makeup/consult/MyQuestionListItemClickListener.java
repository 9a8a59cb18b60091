/*
 * Opens QuestionDetailsActivity for a tapped question in MyQuestionListActivity, passing the
 * entry's own flag, id and consult type.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.beans.ConsultsEntry;

class MyQuestionListItemClickListener implements AdapterView.OnItemClickListener {

    private final MyQuestionListActivity activity;

    MyQuestionListItemClickListener(MyQuestionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        ConsultsEntry consultsEntry = activity.adapter.getEntry(position);
        // A position with no entry is ignored, so no screen is started.
        if (consultsEntry != null){
            Intent intent = new Intent(activity.context, QuestionDetailsActivity.class);
            // Unlike the one-to-one and one-to-more lists, own is taken from the entry rather than
            // fixed.
            intent.putExtra("own",consultsEntry.own);
            intent.putExtra("consultId",consultsEntry.Id);
            intent.putExtra("cardType",consultsEntry.consultType);

            activity.context.startActivity(intent);
        }
    }
}
