/*
 * Opens the second recommended lesson's detail page, passing its position 1 along.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;

import com.selderia.makeup.beans.mirror.MirrorAnalysedEntry;

/**
 * Tap on the second recommended lesson: opens its detail page.
 */
class RecommendTwoClickListener implements View.OnClickListener {
    final MMirrorRecPhotoActivity activity;
    final MirrorAnalysedEntry entry;

    RecommendTwoClickListener(MMirrorRecPhotoActivity activity, MirrorAnalysedEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // courseList must hold at least two lessons, or get(1) throws.
        activity.openMakeupDetail(entry.courseList.get(1), 1);
    }
}
