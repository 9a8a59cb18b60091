/*
 * Opens TechnicianDetailActivity for the artificer behind the tapped row, passing the artificer's
 * id and the adapter's oneToOneNumber. TechnicianAdapter.getView attaches it to each row's root
 * layout.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.consult.TechnicianDetailActivity;

/**
 * @fileName com.selderia.makeup.adapter.TechnicianClickListener.java
 **/
class TechnicianClickListener implements OnClickListener {

    final TechnicianAdapter adapter;
    final ArtificerInfoEntry artificer;

    TechnicianClickListener(TechnicianAdapter adapter, ArtificerInfoEntry artificer) {
        this.adapter = adapter;
        this.artificer = artificer;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, TechnicianDetailActivity.class);
        intent.putExtra("soaArtificerId", artificer.soaArtificerId);
        // The value is read when the row is tapped, not when the listener is created, so a later
        // setDataWithNumber call is reflected.
        intent.putExtra("oneToOneNumber", adapter.oneToOneNumber);
        adapter.context.startActivity(intent);
    }
}
