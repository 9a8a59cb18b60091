/*
 * Click handler that only closes the MakeUpMoreBillActivity it was built with.
 */
package com.selderia.makeup.activity.V250Activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MakeUpMoreBillActivity activity;

    FinishClickListener(MakeUpMoreBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
