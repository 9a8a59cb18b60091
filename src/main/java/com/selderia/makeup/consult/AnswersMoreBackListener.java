/*
 * Holds the activity given at construction and calls finish on it for every click of whatever view
 * it is set on.
 */
package com.selderia.makeup.consult;

import android.view.View;

/**
 * Back or close click finishes AnswersMoreActivity.
 */
class AnswersMoreBackListener implements View.OnClickListener {
    final AnswersMoreActivity activity;

    AnswersMoreBackListener(AnswersMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
