/*
 * Handles the back button of the cosmetics-adding screen: if the activity flagged a change, it
 * posts an EmptyCosmeticsEvent and then a CosmeticsChangedEvent on the default EventBus, and in
 * every case it closes the activity.
 */
package com.selderia.makeup.activity.V250Activity;

import android.view.View;

import com.selderia.makeup.event.CosmeticsChangedEvent;

class AddCosmeticsBackListener implements View.OnClickListener {
    final AddCosmeticsActivity activity;

    AddCosmeticsBackListener(AddCosmeticsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasChanged) {
            de.greenrobot.event.EventBus.getDefault().post(new EmptyCosmeticsEvent());
            de.greenrobot.event.EventBus.getDefault().post(new CosmeticsChangedEvent());
        }
        activity.finish();
    }

}
