package com.selderia.makeup.activity.V250Activity;

import android.view.View;

import com.selderia.makeup.event.CosmeticsDeletedEvent;

import de.greenrobot.event.EventBus;

/**
 * Title back action of the edit screen. It hands a CosmeticsDeletedEvent to EventBus only after a successful
 * delete, then finishes.
 */
class EditBackClickListener implements View.OnClickListener {
    final MakeUpMoreEditActivity activity;

    EditBackClickListener(MakeUpMoreEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dataChanged) {
            EventBus.getDefault().post(new CosmeticsDeletedEvent());
        }
        activity.finish();
    }
}
