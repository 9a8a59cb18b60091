/*
 * Handles a tap on the fourth option. It calls onOption4 when a listener is set, then always
 * dismisses alertDialog.
 */
package com.selderia.makeup.makeupBagsNew;

import android.view.View;

class Option4ClickListener implements  View.OnClickListener {
    final MakeupAddDialog dialog;

    Option4ClickListener(MakeupAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onOption4();
        }
        dialog.alertDialog.dismiss();
    }
}
