/*
 * Handles a tap on the eighth option. It calls onOption8 when a listener is set, then always
 * dismisses alertDialog.
 */
package com.selderia.makeup.makeupBagsNew;

import android.view.View;

class Option8ClickListener  implements  View.OnClickListener {
    final MakeupAddDialog dialog;

    Option8ClickListener(MakeupAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onOption8();
        }
        dialog.alertDialog.dismiss();
    }
}
