/*
 * Handles a confirm dialog on the question page. Choice 1 goes on to chooseStylist(), the same
 * action as the choose-stylist button, and any other choice does nothing.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.dialog.ConfirmDialog;

// 问题补充页面，弹框选择回调
class QuestionPayDialogListener implements ConfirmDialog.ChoiceListener {
    /** 问题补充页面视图 */
    final QuestionActivity activity;

    /**
     * 问题补充页面，弹框选择回调
     * @param activity 问题补充页面视图
     */
    QuestionPayDialogListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int selectionId) {
        switch (selectionId) {
            case 1: this.activity.chooseStylist(); break;
        }
    }
}
