/*
 * Click handler that closes the capture screen; when it was opened from the customise flow, it
 * first starts the brand one customise screen.
 */
package com.selderia.makeup.imagePicker;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.V260Activity.CustomiseBrandOneActivity;

class BrandOneClickListener implements View.OnClickListener
{
    final MCaptureActivity activity;

    BrandOneClickListener(MCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.formCustomise)
        {
            Intent intent = new Intent(activity, CustomiseBrandOneActivity.class);
            activity.startActivity(intent);
        }
        // finish runs in both cases, and the reverse slide plays the exit in the opposite
        // direction from the forward launches.
        activity.finish();
        activity.overridePendingTransition(R.anim.right_out_activity, R.anim.left_in_activity);
    }
}
