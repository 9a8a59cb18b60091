package com.selderia.makeup.imagePicker;

import android.view.View;

/**
 * Header of the recommendations: toggles the lesson row. The screen's onClick tells the views apart by id.
 */
class RecommendTextClickListener implements View.OnClickListener {
    final MMirrorRecPhotoActivity activity;

    RecommendTextClickListener(MMirrorRecPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
