/*
 * Clicking the attached view makes MyNewStylistActivity run setupStylistList again; the clicked
 * view itself is not used.
 */
package com.selderia.makeup.consult;

import android.view.View;

class MyNewStylistClickListener implements View.OnClickListener {
    private final MyNewStylistActivity activity;

    MyNewStylistClickListener(MyNewStylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setupStylistList();
    }
}
