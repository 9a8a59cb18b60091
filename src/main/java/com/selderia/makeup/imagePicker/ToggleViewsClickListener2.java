/*
 * Toggles the capture screen between two groups: the three flash mode choices (auto, on, off), and
 * the title with the camera switch button. The activity's overlayVisible flag records which group
 * is currently shown.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;

import com.selderia.makeup.R;

class ToggleViewsClickListener2 implements View.OnClickListener {

    final MakeupBagsCaptureFullActivity activity;

    ToggleViewsClickListener2(MakeupBagsCaptureFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While overlayVisible is false this shows the panels, hides the toggle and camera switch,
        // and sets the flag true; the else branch inverts every visibility.
        if (!activity.overlayVisible) {
            activity.views.flashAutoText.setVisibility(View.VISIBLE);
            activity.views.flashOpenText.setVisibility(View.VISIBLE);
            activity.views.flashCloseText.setVisibility(View.VISIBLE);
            // Hiding the title and camera switch while the flash choices show means the two groups
            // never appear together.
            activity.views.titleContent.setVisibility(View.GONE);
            // The camera switch is looked up by id on every tap rather than being held in
            // activity.views.
            activity.findViewById(R.id.change_camera).setVisibility(View.GONE);
            activity.overlayVisible = true;
        } else {
            activity.views.flashAutoText.setVisibility(View.GONE);
            activity.views.flashOpenText.setVisibility(View.GONE);
            activity.views.flashCloseText.setVisibility(View.GONE);
            activity.views.titleContent.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.change_camera).setVisibility(View.VISIBLE);
            activity.overlayVisible = false;
        }
    }
}
