/*
 * Handles a tap on the dialog's first option. It calls onOption1 when a listener is set, then
 * always dismisses alertDialog.
 */
package com.selderia.makeup.makeupBagsNew;

import android.view.View;

class Option1ClickListener implements View.OnClickListener {
    final MakeupAddDialog dialog;

    Option1ClickListener(MakeupAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onOption1();
        }
        dialog.alertDialog.dismiss();
    }
}
