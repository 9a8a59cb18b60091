/*
 * Click handler that closes the dialog supplied at construction.
 */
package com.selderia.makeup.imagePicker;

import android.app.Dialog;
import android.view.View;

class NewDialogDismissClickListener implements View.OnClickListener {
    final MakeupBagsCaptureFullActivity activity;
    final Dialog dialog;

    NewDialogDismissClickListener(MakeupBagsCaptureFullActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View view) {
        // With a null dialog, the click does nothing.
        if (dialog != null)
            dialog.dismiss();
    }
}
