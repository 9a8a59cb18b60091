/*
 * Toggles the flash options overlay on the bags capture screen. While the overlay is hidden, a tap
 * shows the three flash texts and hides the title and camera switch. While it is shown, a tap
 * reverses both and clears overlayVisible.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;

import com.selderia.makeup.R;

class ToggleViewsClickListener implements View.OnClickListener
{
    final MakeupBagsCaptureFullActivity activity;

    ToggleViewsClickListener(MakeupBagsCaptureFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // overlayVisible must change together with the views, or the next tap shows the wrong set.
        if (! activity.overlayVisible)
        {
            activity.views.flashAutoText.setVisibility(View.VISIBLE);
            activity.views.flashOpenText.setVisibility(View.VISIBLE);
            activity.views.flashCloseText.setVisibility(View.VISIBLE);

            activity.views.titleContent.setVisibility(View.GONE);
            // The camera switch view is found by id on each tap, not read from views.
            activity.findViewById(R.id.change_camera).setVisibility(View.GONE);

            activity.overlayVisible = true;
        }
        else
        {
            activity.views.flashAutoText.setVisibility(View.GONE);
            activity.views.flashOpenText.setVisibility(View.GONE);
            activity.views.flashCloseText.setVisibility(View.GONE);

            activity.views.titleContent.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.change_camera).setVisibility(View.VISIBLE);

            activity.overlayVisible = false;
        }
    }
}
