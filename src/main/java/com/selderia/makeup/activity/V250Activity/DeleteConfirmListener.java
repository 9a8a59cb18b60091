package com.selderia.makeup.activity.V250Activity;

import com.selderia.makeup.dialog.ConfirmDialog;

/**
 * Answers the dialog that asks whether to delete the look: choice 1 deletes it. Other choices do
 * nothing.
 */
class DeleteConfirmListener implements ConfirmDialog.ChoiceListener {
    final PreCreateBrandNewActivity activity;

    DeleteConfirmListener(PreCreateBrandNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int which) {
        if (which == 1) {
            activity.deleteTutorial();
        }
    }
}
