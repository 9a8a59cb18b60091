/*
 * Closes the StudyTopDialog it was built with when that dialog reports a cancel.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.dialog.StudyTopDialog;

class ConfirmDialogDismissListener implements StudyTopDialog.CancelCallback {
    final StartStudyActivityNew studyActivity;
    final StudyTopDialog dialog;

    ConfirmDialogDismissListener(StartStudyActivityNew studyActivity, StudyTopDialog dialog) {
        super();
        this.studyActivity = studyActivity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        // Only the stored dialog is dismissed; the study activity's state is left as it was.
        dialog.dismiss();
    }
}
