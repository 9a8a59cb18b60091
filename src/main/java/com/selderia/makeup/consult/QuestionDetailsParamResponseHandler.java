/*
 * Processes the consultation-parameter reply on the question details page. It caches the entry
 * globally and in KVDao and stores the one-to-many, one-to-one and same-question card flags in
 * shared preferences. Unlike the question page's handler, it checks both card types whatever the
 * question type is and changes no title. The activity's haveSameCard field acts as a "card found
 * in this reply" marker, so the second check keeps a haveCard set by the first.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.SharePrefUtil;

// 提问详情页，问答金额响应回调
class QuestionDetailsParamResponseHandler implements ResponseListener {
    /** 推荐答案页面视图 */
    final QuestionDetailsActivity activity;

    /**
     * 提问详情页，问答金额响应回调
     * @param activity 推荐答案页面视图
     */
    QuestionDetailsParamResponseHandler(QuestionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object result, NetError error) {
        handleResponse(response, (Boolean) result, error);
    }

    public void handleResponse(NetResponse response, final Boolean success, final NetError error) {
        if (success) {
            // 过渡参数
            this.activity.haveSameCard = false; // 是否有提问卡

            ConsultParamEntry entry = (ConsultParamEntry) response.getResult();
            if (entry != null) { // 有效处理
                ConstantUtil.consultparamentry = entry; // 问答金额实体更新

                KVDao.doSetValue("CONSULTPARAM", entry, "KVDAOID");

                // 判断是否拥有1对多提问卡
                if ((entry.oneToManyCardNum != null) && !entry.oneToManyCardNum.equals("0")) {
                    SharePrefUtil.saveBoolean(this.activity.context, "haveCard", true);
                    SharePrefUtil.saveBoolean(this.activity.context, "haveOneToMoreCard", true);
                    this.activity.haveSameCard = true;
                } else {
                    if (!this.activity.haveSameCard) {
                        SharePrefUtil.saveBoolean(this.activity.context, "haveCard", false);
                    }
                    SharePrefUtil.saveBoolean(this.activity.context, "haveOneToMoreCard", false);
                }

                // 判断是否拥有1对1提问卡
                if ((entry.oneToOneCardNum != null) && !entry.oneToOneCardNum.equals("0")) {
                    SharePrefUtil.saveBoolean(this.activity.context, "haveCard", true);
                    SharePrefUtil.saveBoolean(this.activity.context, "haveOneToOneCard", true);
                    this.activity.haveSameCard = true;
                } else {
                    if (!this.activity.haveSameCard) {
                        SharePrefUtil.saveBoolean(this.activity.context, "haveCard", false);
                    }
                    SharePrefUtil.saveBoolean(this.activity.context, "haveOneToOneCard", false);
                }

                // 判断是否拥有同问卡
                if ((entry.sameConsultCardNum != null) && !entry.sameConsultCardNum.equals("0")) {
                    // The same-question card only writes its preference; it does not touch the
                    // activity marker.
                    SharePrefUtil.saveBoolean(this.activity.context, "haveSameCard", true);
                } else {
                    SharePrefUtil.saveBoolean(this.activity.context, "haveSameCard", false);
                }
            }
        }
    }
}
