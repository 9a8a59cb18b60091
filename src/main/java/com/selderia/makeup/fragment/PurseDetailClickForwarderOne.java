package com.selderia.makeup.fragment;

import android.view.View;

/**
 * Forwards every click, with its view, to PurseDetailActivity.onClick.
 */
final class PurseDetailClickForwarderOne implements View.OnClickListener {
    final PurseDetailActivity activity;
    PurseDetailClickForwarderOne(PurseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }
    
}
