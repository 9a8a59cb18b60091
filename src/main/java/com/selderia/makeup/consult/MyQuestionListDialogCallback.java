/*
 * Reacts to a ConfirmDialog choice for MyQuestionListActivity using the title and content given at
 * construction.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.dialog.ConfirmDialog;

class MyQuestionListDialogCallback implements ConfirmDialog.ChoiceListener {
    private final MyQuestionListActivity activity;
    private final String title;
    private final String content;

    MyQuestionListDialogCallback(MyQuestionListActivity activity, String title, String content) {
        this.activity = activity;
        this.title = title;
        this.content = content;
    }

    @Override
    public void onChoice(int i) {
        switch (i) {
            // Choice 1 opens a native page with the stored title and content, null as the second
            // argument and empty strings for the last two; other choices do nothing.
            case 1:
                activity.openNativePage(title, null, content, "", "");
                break;
        }
    }
}
