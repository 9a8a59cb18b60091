/*
 * Passes each click on to the purse history activity's onClick, which handles the error page's
 * reload button by view id.
 */
package com.selderia.makeup.fragment;

import android.view.View;

final class PurseHistoryClickForwarder implements View.OnClickListener {
    final PurseHistoryActivity activity;
    PurseHistoryClickForwarder(PurseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }
    
}
