package com.selderia.makeup.imagePicker;

import android.view.View;

import com.selderia.makeup.R;

class ToggleViewsClickListener2 implements View.OnClickListener {

    final MCaptureFullActivity activity;

    ToggleViewsClickListener2(MCaptureFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While viewsHidden is false this shows the panels, hides the toggle and camera switch,
        // and sets the flag true; the else branch inverts every visibility.
        if (!activity.viewsHidden) {
            activity.views.shutterPanel.setVisibility(View.VISIBLE);
            activity.views.sidePanel.setVisibility(View.VISIBLE);
            activity.views.filterPanel.setVisibility(View.VISIBLE);
            activity.views.toggleButton.setVisibility(View.GONE);
            // change_camera is looked up by id on each click.
            activity.findViewById(R.id.change_camera).setVisibility(View.GONE);
            activity.viewsHidden = true;
        } else {
            activity.views.shutterPanel.setVisibility(View.GONE);
            activity.views.sidePanel.setVisibility(View.GONE);
            activity.views.filterPanel.setVisibility(View.GONE);
            activity.views.toggleButton.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.change_camera).setVisibility(View.VISIBLE);
            activity.viewsHidden = false;
        }
    }
}
