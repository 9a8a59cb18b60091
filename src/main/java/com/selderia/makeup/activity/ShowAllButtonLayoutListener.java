/*
 * Once the full description text has been laid out, computes the activity's descriptionHeight and
 * shows the "show all" button only if that height exceeds contentHeight.
 */
package com.selderia.makeup.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.selderia.makeup.util.DimenUtils;

class ShowAllButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StartStudyActivityNew studyActivity;

    ShowAllButtonLayoutListener(StartStudyActivityNew studyActivity) {
        super();
        this.studyActivity = studyActivity;
    }

    @Override
    public void onGlobalLayout() {
        // Runs once: the listener removes itself before measuring.
        studyActivity.textAllDescView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int textHeight = studyActivity.textAllDescView.getHeight();
        // Adds px2dp(context, 40) to the text height. For example, if textHeight is 300 and the
        // conversion gives 20, descriptionHeight is 320, and with a contentHeight of 310 the
        // button is shown.
        studyActivity.descriptionHeight = textHeight + DimenUtils.px2dp(studyActivity.context, 40);
        // show the "show all" button only when the text is taller than its container
        if (studyActivity.descriptionHeight > studyActivity.contentHeight) {
            studyActivity.showAllButton.setVisibility(View.VISIBLE);
        } else {
            studyActivity.showAllButton.setVisibility(View.GONE);
        }
    }
}
