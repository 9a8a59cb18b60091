/*
 * Handles a tap on the sixth option. It calls onOption6 when a listener is set, then always
 * dismisses alertDialog.
 */
package com.selderia.makeup.makeupBagsNew;

import android.view.View;

class Option6ClickListener implements  View.OnClickListener {
    final MakeupAddDialog dialog;

    Option6ClickListener(MakeupAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onOption6();
        }
        dialog.alertDialog.dismiss();
    }
}
