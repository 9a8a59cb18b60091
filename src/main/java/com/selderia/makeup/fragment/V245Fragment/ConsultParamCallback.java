/*
 * Handles the response to a consult-parameter request for a CeefaxActivity. On success it stores
 * the returned ConsultParamEntry globally and in KVDao, then turns its card counts into saved
 * preference flags and activity fields. Each card count other than null or "0" marks that kind of
 * card as owned. Whether any card is owned is tracked in activity.haveCard and sent to the
 * activity's refreshHandler as a what 0 message whose arg1 is 0 for having a card and 1 for none.
 * The refresh layout stops refreshing on every path, success or not.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.os.Message;

import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.SharePrefUtil;

class ConsultParamCallback implements ResponseListener {
    final CeefaxActivity activity;

    ConsultParamCallback(CeefaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object obj, NetError neterror) {
        // obj must be a non-null Boolean; a null fails at isSuccess.booleanValue().
        handleConsultResponse(response, (Boolean) obj, neterror);
    }

    public void handleConsultResponse(NetResponse response, Boolean isSuccess, NetError neterror) {
        if (isSuccess.booleanValue()) {
            // Cleared first so that the one-to-many and one-to-one checks below can only set it; a
            // "no card" message goes out only while neither check has set it yet.
            activity.haveCard = false;
            ConsultParamEntry consultparamentry = (ConsultParamEntry) response.getResult();
            if (consultparamentry != null) {
                // Shared with other code through the static field and persisted under the key
                // "CONSULTPARAM".
                ConstantUtil.consultparamentry = consultparamentry;
                KVDao.doSetValue("CONSULTPARAM", consultparamentry, "KVDAOID");
                // Null or "0" counts as no card; any other string, such as "3", counts as owned.
                if (consultparamentry.oneToManyCardNum != null && !consultparamentry.oneToManyCardNum.equals("0")) {
                    SharePrefUtil.saveBoolean(activity.context, "haveCard", true);
                    SharePrefUtil.saveBoolean(activity.context, "haveOneToMoreCard", true);
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = 0;
                    activity.refreshHandler.sendMessage(message);
                    activity.haveCard = true;
                } else {
                    // With one-to-many "2" and one-to-one "0", the handler gets only one arg1 0
                    // message; the one-to-one branch skips arg1 1 because haveCard is already
                    // true.
                    if (!activity.haveCard) {
                        SharePrefUtil.saveBoolean(activity.context, "haveCard", false);
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = 1;
                        activity.refreshHandler.sendMessage(message);
                    }
                    SharePrefUtil.saveBoolean(activity.context, "haveOneToMoreCard", false);
                }
                if (consultparamentry.oneToOneCardNum != null && !consultparamentry.oneToOneCardNum.equals("0")) {
                    SharePrefUtil.saveBoolean(activity.context, "haveCard", true);
                    SharePrefUtil.saveBoolean(activity.context, "haveOneToOneCard", true);
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = 0;
                    activity.refreshHandler.sendMessage(message);
                    activity.haveCard = true;
                } else {
                    // With one-to-many "0" and one-to-one "5", the handler first gets arg1 1 and
                    // then arg1 0, and the "haveCard" preference ends true.
                    if (!activity.haveCard) {
                        SharePrefUtil.saveBoolean(activity.context, "haveCard", false);
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = 1;
                        activity.refreshHandler.sendMessage(message);
                    }
                    SharePrefUtil.saveBoolean(activity.context, "haveOneToOneCard", false);
                }
                // Same-consult card state is set independently of haveCard, and the field haveSameCard
                // always mirrors the "haveSameCard" preference.
                if (consultparamentry.sameConsultCardNum == null || consultparamentry.sameConsultCardNum.equals("0")) {
                    SharePrefUtil.saveBoolean(activity.context, "haveSameCard", false);
                    activity.haveSameCard = false;
                } else {
                    SharePrefUtil.saveBoolean(activity.context, "haveSameCard", true);
                    activity.haveSameCard = true;
                }
            }
        }
        activity.refreshLayout.endRefreshing();
    }
}
