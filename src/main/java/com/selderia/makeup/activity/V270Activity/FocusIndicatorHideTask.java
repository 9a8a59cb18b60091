/*
 * Runnable that CameraFocusClickListener posts to hide the activity's focus indicator, which it
 * reaches through the listener's activity field.
 */
package com.selderia.makeup.activity.V270Activity;

import android.view.View;

final class FocusIndicatorHideTask implements Runnable {

    FocusIndicatorHideTask(CameraFocusClickListener owner) {
        this.owner = owner;
    }

    final CameraFocusClickListener owner;

    @Override
    public void run() {
        owner.activity.focusView.setVisibility(View.INVISIBLE);
    }
}
