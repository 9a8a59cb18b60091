/*
 * Closes the home activity by calling finish when the attached view is clicked.
 */
package com.selderia.makeup.activity.V250Activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MakeUpHomeActivity activity;

    CloseClickListener(MakeUpHomeActivity makeUpHomeActivity) {
        this.activity = makeUpHomeActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
