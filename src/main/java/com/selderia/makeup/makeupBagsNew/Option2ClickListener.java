/*
 * Handles a tap on the second option. It calls onOption2 when a listener is set, then always
 * dismisses alertDialog.
 */
package com.selderia.makeup.makeupBagsNew;

import android.view.View;

class Option2ClickListener implements  View.OnClickListener {
    final MakeupAddDialog dialog;

    Option2ClickListener(MakeupAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onOption2();
        }
        dialog.alertDialog.dismiss();
    }
}
