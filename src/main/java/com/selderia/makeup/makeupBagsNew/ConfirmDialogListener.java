/*
 * Bridges ConfirmDialog's choice callback to a PreCreateNewActivity and holds only that activity
 * reference. The activity's deleteTutorial does the actual work.
 */
package com.selderia.makeup.makeupBagsNew;

import com.selderia.makeup.dialog.ConfirmDialog;

class ConfirmDialogListener implements ConfirmDialog.ChoiceListener{
    final PreCreateNewActivity activity;
    ConfirmDialogListener(PreCreateNewActivity activity){
        this.activity = activity;
    }
    @Override
    public void onChoice(int which) {
        // Choice 1 deletes the tutorial. Any other choice is ignored.
        switch (which) {
            case 1:
                activity.deleteTutorial();
                break;
        }
    }
}
