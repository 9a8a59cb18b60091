/*
 * Click listener holding a CameraActivity. Its onClick has no body, so clicks on a view using it
 * trigger no action.
 */
package com.selderia.makeup.activity.V270Activity;

import android.view.View;

class CameraEmptyClickListener implements View.OnClickListener {

    CameraEmptyClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    final CameraActivity activity;

    @Override
    public void onClick(View v) {

    }
}
