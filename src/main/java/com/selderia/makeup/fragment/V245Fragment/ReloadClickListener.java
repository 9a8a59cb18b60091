/*
 * Click handler that retries loading by asking the activity to check the network and load again.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final CeefaxActivity activity;

    ReloadClickListener(CeefaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkNetworkAndLoad();
    }
}
