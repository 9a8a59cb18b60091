/*
 * Handles a tap on the fifth option. It calls onOption5 when a listener is set, then always
 * dismisses alertDialog.
 */
package com.selderia.makeup.makeupBagsNew;

import android.view.View;

class Option5ClickListener  implements  View.OnClickListener {
    final MakeupAddDialog dialog;

    Option5ClickListener(MakeupAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onOption5();
        }
        dialog.alertDialog.dismiss();
    }
}
