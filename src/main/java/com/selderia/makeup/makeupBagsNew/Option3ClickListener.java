/*
 * Handles a tap on the third option. It calls onOption3 when a listener is set, then always
 * dismisses alertDialog.
 */
package com.selderia.makeup.makeupBagsNew;

import android.view.View;

class Option3ClickListener implements  View.OnClickListener {
    final MakeupAddDialog dialog;

    Option3ClickListener(MakeupAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onOption3();
        }
        dialog.alertDialog.dismiss();
    }
}
