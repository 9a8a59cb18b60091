/*
 * Passes each click on to the purse detail activity's own onClick, which decides by view id what
 * the click does.
 */
package com.selderia.makeup.fragment;

import android.view.View;

final class AskCouponClickForwarder implements View.OnClickListener {
    final PurseDetailActivity activity;
    AskCouponClickForwarder(PurseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }
    
}
