package com.selderia.makeup.activity;

import android.view.View;

/**
 * Returns true to consume the long click event.
 */
class OnLoadedLongClickListener implements View.OnLongClickListener {

    final NativeActivity activity;

    OnLoadedLongClickListener(NativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {

        // Returning true consumes the long click, so the default long-press handling does not run.
        return true;
    }
}
