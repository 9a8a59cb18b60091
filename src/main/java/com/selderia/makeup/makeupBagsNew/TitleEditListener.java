package com.selderia.makeup.makeupBagsNew;

import com.selderia.makeup.dialog.EditNameDialog;

class TitleEditListener implements EditNameDialog.EditNameDialogListener {
    final ActionSheetListener outer;
    TitleEditListener(ActionSheetListener outer){
        this.outer = outer;
    }

    @Override
    public void onChoice(int which, String info) {
        // Only choice 1 stores the new name and renames the tutorial to it. Other choices do nothing.
        switch (which) {
            case 1:
                outer.activity.tutorialName = info;
                outer.activity.updateTutorialName(outer.activity.tutorialName);
                break;
        }
    }
}
