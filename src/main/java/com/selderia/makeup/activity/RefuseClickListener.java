package com.selderia.makeup.activity;

import android.view.View;

/**
 * Hangs up: refusing an incoming call and ending a running one both go through the hangup steps.
 */
class RefuseClickListener implements View.OnClickListener {
    final VideoActivity activity;

    RefuseClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hangupRunnable.run();
    }
}
