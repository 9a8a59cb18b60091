/*
 * Closes the full-screen capture activity on tap; overridePendingTransition is called right after
 * finish so the exit uses the right-out and left-in animations.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;

import com.selderia.makeup.R;

class FinishClickListener implements View.OnClickListener {
    final MakeupBagsCaptureFullActivity activity;

    FinishClickListener(MakeupBagsCaptureFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.right_out_activity, R.anim.left_in_activity);
    }
}
