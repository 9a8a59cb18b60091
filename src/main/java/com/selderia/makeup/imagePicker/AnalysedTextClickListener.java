package com.selderia.makeup.imagePicker;

import android.view.View;

/**
 * Header of the analysis: toggles the report list. The screen's onClick tells the views apart by id.
 */
class AnalysedTextClickListener implements View.OnClickListener {
    final MMirrorRecPhotoActivity activity;

    AnalysedTextClickListener(MMirrorRecPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
