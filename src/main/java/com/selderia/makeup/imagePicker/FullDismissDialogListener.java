/*
 * Dismisses the Dialog supplied at construction when the bound view is tapped, holding the
 * MakeupBagsCaptureFullActivity beside it; a null dialog makes the tap a no-op.
 */
package com.selderia.makeup.imagePicker;

import android.app.Dialog;
import android.view.View;

class FullDismissDialogListener implements View.OnClickListener {

    final MakeupBagsCaptureFullActivity activity;
    final Dialog dialog;

    FullDismissDialogListener(MakeupBagsCaptureFullActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
