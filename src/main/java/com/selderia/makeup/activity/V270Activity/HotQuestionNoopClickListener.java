/*
 * Click listener holding a HotQuestionActivity. Its onClick has no body, so clicks on a view using
 * it do nothing.
 */
package com.selderia.makeup.activity.V270Activity;

import android.view.View;

class HotQuestionNoopClickListener implements View.OnClickListener {

    HotQuestionNoopClickListener(HotQuestionActivity activity) {
        this.activity = activity;
    }

    final HotQuestionActivity activity;

    @Override
    public void onClick(View v) {

    }
}
