/*
 * Click handler that finishes the bags capture activity and plays the reverse slide, right out and
 * left in, the opposite of the forward launches.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;

import com.selderia.makeup.R;

class FinishActivityClickListener implements View.OnClickListener
{
    final MakeupBagsCaptureFullActivity activity;

    FinishActivityClickListener(MakeupBagsCaptureFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
        activity.overridePendingTransition(R.anim.right_out_activity, R.anim.left_in_activity);
    }
}
