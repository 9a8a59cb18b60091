/*
 * Click handler that closes the stylist-choice screen by finishing the ChoiceStylistActivity
 * passed in at construction.
 */
package com.selderia.makeup.consult;

import android.view.View;

class ChoiceStylistCloseListener implements View.OnClickListener {
    final ChoiceStylistActivity activity;

    ChoiceStylistCloseListener(ChoiceStylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
