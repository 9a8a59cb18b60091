/*
 * Clicking the attached view asks MyQuestionListActivity to update its network view; the clicked
 * view is not used.
 */
package com.selderia.makeup.consult;

import android.view.View;

class MyQuestionListClickListener implements View.OnClickListener {

    private final MyQuestionListActivity activity;

    MyQuestionListClickListener(MyQuestionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateNetworkView();
    }
}
