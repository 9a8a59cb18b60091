/*
 * Cancel-button handler for the question dialog: it records the cancel-ask statistics event with
 * the dialog's context and no parameters, then dismisses the dialog.
 */
package com.selderia.makeup.consult;

import android.view.View;

import com.selderia.makeup.util.DataUtil;

class CancelAskListener implements View.OnClickListener {
    final ChoiceQuestionDialog dialog;

    CancelAskListener(ChoiceQuestionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 点击取消按钮，隐藏对话框
        DataUtil.getInstance().doStatistic(dialog.context, "Event_Consultation_Cancle_Ask_Question_ID", null);
        dialog.dismiss();
    }

}
