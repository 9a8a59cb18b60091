package com.selderia.makeup.imagePicker;

import android.view.View;

/**
 * Header of the face map: toggles the report text. The screen's onClick tells the views apart by id.
 */
class MapTitleClickListener implements View.OnClickListener {
    final MMirrorRecPhotoActivity activity;

    MapTitleClickListener(MMirrorRecPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
