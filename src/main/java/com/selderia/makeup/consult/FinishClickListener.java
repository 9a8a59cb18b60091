/*
 * Closes the LabelResultActivity it was built with when its view is clicked, by calling finish().
 */
package com.selderia.makeup.consult;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final LabelResultActivity activity;

    FinishClickListener(LabelResultActivity activity) { this.activity = activity;}

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
