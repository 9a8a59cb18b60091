/*
 * Connects a ConfirmDialog answer to PreCreateSingleNewActivity.deleteTutorial, using the activity
 * kept in a field from construction.
 */
package com.selderia.makeup.fragment.V245Fragment;

import com.selderia.makeup.dialog.ConfirmDialog;

class DeleteConfirmListener implements ConfirmDialog.ChoiceListener {
    /**
     * Strongly held; the activity performs the deletion.
     */
    final PreCreateSingleNewActivity activity;

    DeleteConfirmListener(PreCreateSingleNewActivity activity) {
        this.activity = activity;
    }

    /**
     * Only choice 1 deletes the tutorial; any other choice does nothing.
     */
    public void onChoice(int choice) {
        switch(choice) {
        case 1:
            // Case 1 falls through into the empty default, so nothing further runs after this
            // call.
            this.activity.deleteTutorial();
        default:
        }
    }
}
