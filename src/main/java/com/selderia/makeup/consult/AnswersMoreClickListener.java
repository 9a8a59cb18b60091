package com.selderia.makeup.consult;

import android.view.View;

/**
 * Back or close click finishes AnswersMoreActivity.
 */
class AnswersMoreClickListener implements View.OnClickListener {
    final AnswersMoreActivity activity;

    AnswersMoreClickListener(AnswersMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
