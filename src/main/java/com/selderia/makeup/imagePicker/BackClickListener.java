package com.selderia.makeup.imagePicker;

import android.view.View;

/**
 * Back button: closes the screen. The screen's onClick tells the views apart by id.
 */
class BackClickListener implements View.OnClickListener {
    final MMirrorRecPhotoActivity activity;

    BackClickListener(MMirrorRecPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
