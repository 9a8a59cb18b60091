/*
 * Opens the first recommended lesson's detail page, passing its position 0 along.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;

import com.selderia.makeup.beans.mirror.MirrorAnalysedEntry;

/**
 * Tap on the first recommended lesson: opens its detail page.
 */
class RecommendOneClickListener implements View.OnClickListener {
    final MMirrorRecPhotoActivity activity;
    final MirrorAnalysedEntry entry;

    RecommendOneClickListener(MMirrorRecPhotoActivity activity, MirrorAnalysedEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // courseList must hold at least one lesson, or get(0) throws.
        activity.openMakeupDetail(entry.courseList.get(0), 0);
    }
}
