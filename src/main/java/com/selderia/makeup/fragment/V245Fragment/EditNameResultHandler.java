package com.selderia.makeup.fragment.V245Fragment;

import com.selderia.makeup.dialog.EditNameDialog;

class EditNameResultHandler implements EditNameDialog.EditNameDialogListener {
    final ActionSheetHandler parent;

    EditNameResultHandler(ActionSheetHandler parent) {
        this.parent = parent;
    }

    /**
     * Only choice 1 stores the new name and passes it to updateTutorialName; any other choice is
     * ignored.
     */
    public void onChoice(int choice, String name) {
        switch(choice) {
        case 1:
            this.parent.activity.tutorialName = name;
            this.parent.activity.updateTutorialName(this.parent.activity.tutorialName);
        default:
        }
    }
}
