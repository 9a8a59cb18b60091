/*
 * Handles a tap on the one-to-one option of the ask dialog. It logs a statistics event, then
 * chooses one of three paths: a logged-out user goes to LoginActivity, a user whose consult params
 * have isUpdate set gets the update check, and anyone else opens QuestionActivity with cardType 0.
 * The dialog is dismissed after each path.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.ShareSaveUtil;

/**
 * ChoiceQuestionDialog：点击一对一提问按钮监听器
 */
class OneToOneQuestionClickListener implements View.OnClickListener {
    final ChoiceQuestionDialog dialog;
    /**
     * Consult params read by the dialog's initViews run that built this listener; null when
     * nothing was cached, which skips the update branch.
     */
    final ConsultParamEntry consultParam;

     OneToOneQuestionClickListener(ChoiceQuestionDialog dialog, ConsultParamEntry consultParam) {
        this.dialog = dialog;
        this.consultParam = consultParam;
    }

    @Override
    public void onClick(View view) {
        DataUtil.getInstance().doStatistic(dialog.context, "Event_Consultation_Ask_1to1_Question_ID", null);
        // The login flag is read again on every tap with a default of false, so a missing value
        // counts as logged out.
        Boolean isLogin = ShareSaveUtil.doGetBoolean(dialog.context, "LoginStatus", false);
        if (!isLogin) {
            Intent intent = new Intent();
            intent.setClass(dialog.context, LoginActivity.class);
            intent.putExtra("isNeedReturn", true);
            dialog.context.startActivity(intent);
        } else if (consultParam != null && consultParam.isUpdate) {
            dialog.updateHelper.checkUpdate();
        } else {
            Intent intent = new Intent(dialog.context, QuestionActivity.class);
            // cardType 0 marks the one-to-one question; BroadcastQuestionClickListener sends 1 for
            // the same screen.
            intent.putExtra("cardType", 0);
            dialog.context.startActivity(intent);
        }
        // Runs after every branch, so the dialog also closes when the user is sent to login or to
        // the update check.
        dialog.dismiss();
    }
}
