/*
 * Each click on the view this forwarder is attached to goes, view included, to the activity's own
 * shared handler.
 */
package com.selderia.makeup.fragment;

import android.view.View;

/**
 * Forwards every click, with its view, to PurseDetailActivity.onClick.
 */
final class MakeupCouponClickForwarder implements View.OnClickListener {
    final PurseDetailActivity activity;
    MakeupCouponClickForwarder(PurseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The view passes through unchanged, so PurseDetailActivity.onClick alone chooses what
        // this click does.
        activity.onClick(view);
    }
    
}
