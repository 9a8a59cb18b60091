/*
 * Choice listener for a notice dialog on the question page that acts on no choice: every selection
 * id falls to the empty default case.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.dialog.ConfirmDialog;

// 问题补充页面，提示框选择回调（不做处理）
class QuestionEmptyDialogListener implements ConfirmDialog.ChoiceListener {
    /** 问题补充页面视图 */
    final QuestionActivity activity;

    /**
     * 问题补充页面，提示框选择回调
     * @param activity 问题补充页面视图
     */
    QuestionEmptyDialogListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int selectionId) {
        switch (selectionId) {
            default: break;
        }
    }
}
