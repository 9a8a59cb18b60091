/*
 * Click listener that asks the hot-question activity to re-check its network state through
 * updateNetworkState each time the view is clicked.
 */
package com.selderia.makeup.activity.V270Activity;

import android.view.View;

class HotQuestionRefreshClickListener implements View.OnClickListener {

    HotQuestionRefreshClickListener(HotQuestionActivity activity) {
        this.activity = activity;
    }

    final HotQuestionActivity activity;

    @Override
    public void onClick(View view) {
        activity.updateNetworkState();
    }
}
