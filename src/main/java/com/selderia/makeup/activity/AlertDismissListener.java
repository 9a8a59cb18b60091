package com.selderia.makeup.activity;

/**
 * Dialog button listener that does nothing.
 */
class AlertDismissListener implements android.content.DialogInterface.OnClickListener {

    final NativeActivity activity;

    AlertDismissListener(NativeActivity activity) {
        this.activity = activity;
    }

    /**
     * Clicks change no activity state and send nothing to the page.
     */
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // Nothing to do
    }
}
