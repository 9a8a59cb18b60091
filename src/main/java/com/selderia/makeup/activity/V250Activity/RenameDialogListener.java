/*
 * Receives the rename dialog's result. For dialog id 1 it stores the entered text as the
 * activity's tutorial name and then submits that name; other ids are ignored.
 */
package com.selderia.makeup.activity.V250Activity;

import com.selderia.makeup.dialog.EditNameDialog;

class RenameDialogListener implements EditNameDialog.EditNameDialogListener {
    final TutorialActionListener parent;

    RenameDialogListener(TutorialActionListener l) {
        parent = l;
    }

    @Override
    public void onChoice(int dialogId, String editText) {
        switch (dialogId) {
            case 1:
                parent.activity.tutorialName = editText;
                parent.activity.submitMakeupName(parent.activity.tutorialName);
                break;
        }
    }
}
