/*
 * Any click on the view this listener is set on finishes the NewMakeupActivity it was built with,
 * whatever view is passed.
 */
package com.selderia.makeup.activity.V260Activity;

import android.view.View;

/**
 * The title's back arrow closes the screen.
 */
class FinishActivityClickListener implements View.OnClickListener {
    final NewMakeupActivity activity;

    FinishActivityClickListener(NewMakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
