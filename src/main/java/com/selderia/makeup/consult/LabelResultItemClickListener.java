/*
 * Opens QuestionDetailsActivity for a tapped label-result item, passing the entry's own flag, id
 * and consult type as extras.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.beans.ConsultsEntry;

class LabelResultItemClickListener implements AdapterView.OnItemClickListener {

    private final LabelResultActivity activity;

    LabelResultItemClickListener(LabelResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Log.e("jyshuai","have item number: "+activity.consultAdapter.getCount()+"position: "+position);
        ConsultsEntry consultsEntry = activity.consultAdapter.getEntry(position);
        Intent intent = new Intent(activity,QuestionDetailsActivity.class);
        // When the adapter returns no entry for the position, the details screen is still started,
        // but without any extras.
        if (consultsEntry == null){
        }else{
            intent.putExtra("own",consultsEntry.own);
            intent.putExtra("consultId",consultsEntry.Id);
            intent.putExtra("cardType",consultsEntry.consultType);
        }
        activity.startActivity(intent);

    }
}
