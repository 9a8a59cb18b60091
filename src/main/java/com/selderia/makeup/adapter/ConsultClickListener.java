/*
 * Handles the consult button of a row. When the artificer is in the adapter's current city, it
 * opens the artificer's app link directly. Otherwise it first asks the user to confirm through the
 * adapter's dialog.
 */
package com.selderia.makeup.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.selderia.makeup.beans.technician.ArtificerInfoEntry;

/**
 * @fileName com.selderia.makeup.adapter.ConsultClickListener.java
 **/
class ConsultClickListener implements OnClickListener {

    final TechnicianAdapter adapter;
    final ArtificerInfoEntry artificer;
    ConsultClickListener(TechnicianAdapter adapter, ArtificerInfoEntry artificer) {
        this.adapter = adapter;
        this.artificer = artificer;
    }

    @Override
    public void onClick(View v) {
        // adapter.city must already be set by setData or setDataWithNumber, because equals is
        // called on it.
        if (adapter.city.equals(artificer.city)) {//本城市
            adapter.startNativeUrl(artificer.appLink, null, adapter.city, "", "");

        } else {//不是本城市
        	adapter.showAskDialog(artificer.appLink, artificer.city);
        }
    }
}
