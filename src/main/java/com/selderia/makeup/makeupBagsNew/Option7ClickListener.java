/*
 * Handles a tap on the seventh option. It calls onOption7 when a listener is set, then always
 * dismisses alertDialog.
 */
package com.selderia.makeup.makeupBagsNew;

import android.view.View;

class Option7ClickListener  implements  View.OnClickListener {
    final MakeupAddDialog dialog;

    Option7ClickListener(MakeupAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onOption7();
        }
        dialog.alertDialog.dismiss();
    }
}
