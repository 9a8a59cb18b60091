/*
 * Handles the exit-editing dialog on the question page: choice 1 finishes the activity and drops
 * the edit, and any other choice leaves the page open.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.dialog.ConfirmDialog;

// 问题补充页面，退出编辑选择回调
class QuestionExitDialogListener implements ConfirmDialog.ChoiceListener {
    /** 问题补充页面视图 */
    final QuestionActivity activity;

    /**
     * 问题补充页面，退出编辑选择回调
     * @param activity 问题补充页面视图
     */
    QuestionExitDialogListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int selectionId) {
        switch (selectionId) { // Case 1: 关闭页面
            case 1: this.activity.finish(); break;
        }
    }
}
