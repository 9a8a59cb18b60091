/*
 * Handles back on the brand-adding screen: if the activity's brandsChanged flag is set it posts a
 * BrandsChangedEvent on the default EventBus, and in every case it finishes the activity.
 */
package com.selderia.makeup.activity.V250Activity;

import android.view.View;

import com.selderia.makeup.event.BrandsChangedEvent;

class BackClickListener implements View.OnClickListener {
    final AddBrandActivity activity;

    BackClickListener(AddBrandActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (activity.brandsChanged) {
            de.greenrobot.event.EventBus.getDefault().post(new BrandsChangedEvent());
        }
        activity.finish();
    }
}
