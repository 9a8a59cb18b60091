/*
 * Finishes MySameActivity when the attached view is clicked, closing the screen.
 */
package com.selderia.makeup.consult;

import android.view.View;

class MySameBackListener implements View.OnClickListener {

    private final MySameActivity activity;

    MySameBackListener(MySameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
