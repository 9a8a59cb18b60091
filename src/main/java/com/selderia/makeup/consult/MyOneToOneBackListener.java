/*
 * Finishes MyOneToOneActivity when the attached view is clicked, closing the screen.
 */
package com.selderia.makeup.consult;

import android.view.View;

class MyOneToOneBackListener implements View.OnClickListener {
    private final MyOneToOneActivity activity;

    MyOneToOneBackListener(MyOneToOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
