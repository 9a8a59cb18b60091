/*
 * Click handler that only dismisses the given question dialog, recording no statistic, unlike
 * CancelAskListener.
 */
package com.selderia.makeup.consult;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final ChoiceQuestionDialog dialog;

    DismissDialogListener(ChoiceQuestionDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
