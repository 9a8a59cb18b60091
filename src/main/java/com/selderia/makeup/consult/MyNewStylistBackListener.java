/*
 * Finishes MyNewStylistActivity when the attached view is clicked, which closes that screen.
 */
package com.selderia.makeup.consult;

import android.view.View;

class MyNewStylistBackListener implements View.OnClickListener {
    private final MyNewStylistActivity activity;

    MyNewStylistBackListener(MyNewStylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
