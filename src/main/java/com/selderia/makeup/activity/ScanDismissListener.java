/*
 * When a dialog shown over ScanActivity is dismissed, whether by a button or a cancel, calls
 * captureManager.resumeScan so scanning continues.
 */
package com.selderia.makeup.activity;

import android.content.DialogInterface;

/**
 * Resumes scanning when the dialog is dismissed.
 */
class ScanDismissListener implements DialogInterface.OnDismissListener {

    final ScanActivity activity;

    ScanDismissListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.captureManager.resumeScan();
    }
}
