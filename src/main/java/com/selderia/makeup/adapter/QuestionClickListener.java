/*
 * Opens QuestionActivity for the row's artificer. It passes the artificer's id, name, stage name
 * and portrait, card type 0, and the adapter's oneToOneNumber as intent extras. The adapter
 * attaches it to the row's favoriteButton.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.consult.QuestionActivity;

/**
 * @fileName com.selderia.makeup.adapter.QuestionClickListener.java
 **/
class QuestionClickListener implements OnClickListener {
    final TechnicianAdapter adapter;
    final ArtificerInfoEntry artificer;

    QuestionClickListener(TechnicianAdapter adapter, ArtificerInfoEntry artificer) {
        this.adapter = adapter;
        this.artificer = artificer;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, QuestionActivity.class);
        // cardType is fixed at 0 for every launch from this list.
        intent.putExtra("cardType", 0);
        intent.putExtra("soaArtificerId", artificer.soaArtificerId);
        intent.putExtra("soaArtificerName", artificer.name);
        intent.putExtra("soaArtificerNickName", artificer.stageName);
        intent.putExtra("soaArtificerHead", artificer.portrait);
        // oneToOneNumber is 0 unless setDataWithNumber has set it.
        intent.putExtra("oneToOneNumber", adapter.oneToOneNumber);
        adapter.context.startActivity(intent);
    }
}
