/*
 * Handles the server reply to a question submission. On success it reads the new question's id and
 * price and opens ChoicePayActivity for a result. It pre-selects card payment when the matching
 * card flag in shared preferences is set. On failure it shows an error toast. The card flags it
 * reads are the ones ConsultParamResponseHandler stores under the same keys.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.text.TextUtils;

import com.selderia.makeup.beans.CommintQuestionEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;

// 提交问题响应回调
class CommitQuestionResponseHandler implements ResponseListener {
    /** 问题补充页面视图 */
    final QuestionActivity activity;

    /**
     * 提交问题响应回调
     * @param activity 问题补充页面视图
     */
    CommitQuestionResponseHandler(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object result, NetError error) {
        // The result must be a non-null Boolean, because both the cast and the unboxing in
        // handleResponse depend on it.
        handleResponse(response, (Boolean) result, error);
    }

    public void handleResponse(NetResponse response, final Boolean success, final NetError error) {
        // Once the weakly held activity is gone, the reply is ignored, so a reply that arrives
        // after the page closed opens no screen.
        QuestionActivity targetActivity = this.activity.weakSelf.get();
        if (targetActivity != null) {
            if (success) {
                CommintQuestionEntry questionEntry = (CommintQuestionEntry) response.getResult();
                if (questionEntry != null) {
                    String consultId = questionEntry.Id;    // 问题ID
                    // Navigation needs both a non-empty id and a non-null price; without either,
                    // the reply is dropped with no message.
                    if ((!TextUtils.isEmpty(consultId)) && (questionEntry.price != null)) {
                        Intent intent = new Intent(this.activity.context, ChoicePayActivity.class);
                        intent.putExtra("consultId", consultId);
                        intent.putExtra("cardType", this.activity.cardType);
                        intent.putExtra("consultPrice", questionEntry.price);
                        intent.putExtra("needtoquestiondetail", true);
                        // questionType 1 checks the one-to-one card flag and 2 checks the
                        // one-to-many flag; for any other type no payType extra is added.
                        if (this.activity.questionType == 1) {  // 1对1：如果有有效的1对1提问卡，自动选中卡抵扣
                            if (SharePrefUtil.getBoolean(this.activity.context, "haveOneToOneCard", false)) {
                                intent.putExtra("payType", 0);
                            }
                        } else if (this.activity.questionType == 2) {   // 1对多：如果有有效的1对多提问卡，自动选中卡抵扣
                            if (SharePrefUtil.getBoolean(this.activity.context, "haveOneToMoreCard", false)) {
                                intent.putExtra("payType", 0);
                            }
                        }

                        this.activity.startActivityForResult(intent, 0);
                    }
                }
            } else {
                PrintUtil.showErrorToast(this.activity.context, error);
            }
        }
    }
}
