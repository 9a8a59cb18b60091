/*
 * Records contentLayout's height into the activity's contentHeight once, after the first global
 * layout pass has measured it.
 */
package com.selderia.makeup.activity;

import android.view.ViewTreeObserver;

class ContentHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StartStudyActivityNew studyActivity;

    ContentHeightLayoutListener(StartStudyActivityNew studyActivity) {
        super();
        this.studyActivity = studyActivity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so later layout passes leave contentHeight unchanged.
        // ShowAllButtonLayoutListener compares against that value.
        studyActivity.contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        studyActivity.contentHeight = studyActivity.contentLayout.getHeight();
    }
}
