/*
 * Processes the consultation-parameter reply for the question page. It caches the entry globally
 * and in KVDao, derives card flags into shared preferences, and rebuilds the title bar with a
 * free-count label. The activity's isSubmitting field is reused as a "card already found" marker
 * across the two card checks, so the second check cannot clear haveCard when the first one set it.
 * A failed reply changes nothing, not even isSubmitting.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.TitleUtils;

// 问题补充页面，问答金额响应回调
class ConsultParamResponseHandler implements ResponseListener {
    /** 问题补充页面视图 */
    final QuestionActivity activity;

    /**
     * 问题补充页面，问答金额响应回调
     * @param activity 问题补充页面视图
     */
    ConsultParamResponseHandler(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object result, NetError error) {
        handleResponse(response, (Boolean) result, error);
    }

    public void handleResponse(NetResponse response, final Boolean success, final NetError error) {
        // isSubmitting is reset first, so that only a card found in this reply keeps haveCard
        // true.
        if (success) {
            this.activity.isSubmitting = false;
            ConsultParamEntry paramEntry = (ConsultParamEntry) response.getResult();
            if (paramEntry != null) {   // 填充问答金额实体
                ConstantUtil.consultparamentry = paramEntry;
                KVDao.doSetValue("CONSULTPARAM", paramEntry, "KVDAOID");

                // 判断是否拥有1对多提问卡
                if ((paramEntry.oneToManyCardNum != null) && (!paramEntry.oneToManyCardNum.equals("0")) &&
                        (this.activity.questionType == 2)) {
                    SharePrefUtil.saveBoolean(this.activity.context, "haveCard", true);
                    SharePrefUtil.saveBoolean(this.activity.context, "haveOneToMoreCard", true);
                    this.activity.isSubmitting = true;
                    this.activity.titleText = "悬赏提问(免费" + paramEntry.oneToManyCardNum + "次)";    // 更新界面标题
                } else {
                    if (!this.activity.isSubmitting) {
                        SharePrefUtil.saveBoolean(this.activity.context, "haveCard", false);
                    }
                    SharePrefUtil.saveBoolean(this.activity.context, "haveOneToMoreCard", false);
                }

                // 判断是否拥有1对1提问卡
                if ((paramEntry.oneToOneCardNum != null) && (!paramEntry.oneToOneCardNum.equals("0")) &&
                        (this.activity.questionType == 1)) {
                    SharePrefUtil.saveBoolean(this.activity.context, "haveCard", true);
                    SharePrefUtil.saveBoolean(this.activity.context, "haveOneToOneCard", true);
                    // 更新界面标题
                    if (this.activity.stylistNickName == null) {
                        this.activity.titleText = "1对1提问(免费" + paramEntry.oneToOneCardNum + "次)";
                    } else {
                        this.activity.titleText = "向" + this.activity.stylistNickName +
                                "提问(免费" + paramEntry.oneToOneCardNum + "次)";
                    }
                    this.activity.isSubmitting = true;
                } else {
                    // With questionType 2 and a one-to-many card, isSubmitting is already true
                    // here. In that case haveCard stays true while haveOneToOneCard is cleared.
                    if (!this.activity.isSubmitting) {
                        SharePrefUtil.saveBoolean(this.activity.context, "haveCard", false);
                    }
                    SharePrefUtil.saveBoolean(this.activity.context, "haveOneToOneCard", false);
                }

                // 判断是否拥有同问卡
                if ((paramEntry.sameConsultCardNum != null) && (!paramEntry.sameConsultCardNum.equals("0"))) {
                    SharePrefUtil.saveBoolean(this.activity.context, "haveSameCard", true);
                    this.activity.isLoading = true;
                } else {
                    SharePrefUtil.saveBoolean(this.activity.context, "haveSameCard", false);
                    this.activity.isLoading = false;
                }

                // The title bar is rebuilt for every non-null entry, even when no card changed
                // titleText, so it shows whatever titleText currently holds.
                TitleUtils.initTitle(this.activity.findViewById(R.id.include_title_onetoone_up), "",
                        this.activity.titleText, "提交", this.activity.backListener, this.activity.submitListener);
            }
        }
    }
}
