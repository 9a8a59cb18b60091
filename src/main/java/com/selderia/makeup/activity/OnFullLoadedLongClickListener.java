package com.selderia.makeup.activity;

import android.view.View;

/**
 * OnLongClickListener that simply consumes the event.
 */
class OnFullLoadedLongClickListener implements View.OnLongClickListener {

    final NativeActivity activity;

    OnFullLoadedLongClickListener(NativeActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true marks the event handled, so no context menu or other default long-press
     * action follows.
     */
    @Override
    public boolean onLongClick(View v) {
        // Consume the long click
        return true;
    }
}
