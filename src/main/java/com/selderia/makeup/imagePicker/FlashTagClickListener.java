/*
 * Click handler for the flash tag on the capture screen. Outside the customise flow it toggles the
 * flash settings overlay: showing the three flash buttons hides the title and the camera switch,
 * and hiding them brings those back. In the customise flow the same tap closes the screen with the
 * reverse slide animation.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;

import com.selderia.makeup.R;

class FlashTagClickListener implements View.OnClickListener {
    final MCaptureActivity activity;

    FlashTagClickListener(MCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // formCustomise decides what this button does: toggle the overlay or act as back.
        if (!activity.formCustomise) {
            // overlayVisible is true while the settings overlay is showing. Each branch flips it
            // together with the views, or the next tap shows the wrong set.
            if (!activity.overlayVisible) {
                activity.views.autoFlashButton.setVisibility(View.VISIBLE);
                activity.views.closeFlashButton.setVisibility(View.VISIBLE);
                activity.views.openFlashButton.setVisibility(View.VISIBLE);

                activity.views.titleView.setVisibility(View.GONE);
                // The camera switch view is looked up by id on each tap rather than read from
                // views.
                activity.findViewById(R.id.change_camera).setVisibility(View.GONE);
                activity.overlayVisible = true;
            } else {
                activity.views.autoFlashButton.setVisibility(View.GONE);
                activity.views.closeFlashButton.setVisibility(View.GONE);
                activity.views.openFlashButton.setVisibility(View.GONE);

                activity.views.titleView.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.change_camera).setVisibility(View.VISIBLE);
                activity.overlayVisible = false;
            }
        } else {
            activity.finish();
            activity.overridePendingTransition(R.anim.right_out_activity, R.anim.left_in_activity);
        }
    }
}
