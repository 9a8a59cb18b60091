/*
 * Finishes MyOneToMoreActivity when the attached view is clicked, closing the screen.
 */
package com.selderia.makeup.consult;

import android.view.View;

class MyOneToMoreBackListener implements View.OnClickListener {
    private final MyOneToMoreActivity activity;

    MyOneToMoreBackListener(MyOneToMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
