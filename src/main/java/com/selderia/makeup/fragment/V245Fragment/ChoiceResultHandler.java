package com.selderia.makeup.fragment.V245Fragment;

import com.selderia.makeup.dialog.ConfirmDialog;

class ChoiceResultHandler implements ConfirmDialog.ChoiceListener {
    final PreCreateSingleNewActivity activity;

    ChoiceResultHandler(PreCreateSingleNewActivity activity) {
        this.activity = activity;
    }

    /**
     * Only choice 1 requests the tutorial; any other choice does nothing.
     */
    public void onChoice(int choice) {
        switch(choice) {
        case 1:
            this.activity.deleteTutorial();
        default:
        }
    }
}
