package com.selderia.makeup.fragment;

import android.view.View;

/**
 * Forwards every click, with the clicked view, to PurseDetailActivity.onClick.
 */
final class PurseDetailClickForwarderThree implements View.OnClickListener {
    final PurseDetailActivity activity;
    PurseDetailClickForwarderThree(PurseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }
    
}
