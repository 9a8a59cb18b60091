/*
 * Finishes IndividualDataActivity only when the confirm dialog reports choice 1; every other
 * choice leaves the activity open and unchanged.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.dialog.ConfirmDialog;

class IndividualDataExitDialogListener implements ConfirmDialog.ChoiceListener {
    final IndividualDataActivity activity;

    IndividualDataExitDialogListener(IndividualDataActivity individualDataActivity) {
        this.activity = individualDataActivity;
    }

    @Override
    public void onChoice(int i) {
        switch (i) {
            case 1:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
