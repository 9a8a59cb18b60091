/*
 * Handles the consult-parameter response for HotQuestionActivity. On success it caches the
 * ConsultParamEntry in ConstantUtil and through KVDao, saves to shared preferences whether the
 * user holds one-to-many, one-to-one and same-consult cards, and mirrors this in the activity's
 * haveCard and haveSameCard fields. The one-to-many and one-to-one checks may each post a what=0
 * message to refreshHandler. That message has arg1 0 when that kind of card exists and arg1 1 when
 * no card has been found yet. The refresh indicator is ended after both the success and failure
 * paths.
 */
package com.selderia.makeup.activity.V270Activity;

import android.os.Message;

import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.SharePrefUtil;

class ConsultParamCallback implements ResponseListener {
    final HotQuestionActivity activity;

    ConsultParamCallback(HotQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object result, NetError error) {
        // The result object carries the request's success flag as a Boolean.
        handleConsultParam(response, (Boolean)result, error);
    }

    public void handleConsultParam(NetResponse response, Boolean success, NetError error) {
        // On failure nothing is cached or saved and no message is sent.
        if(success.booleanValue()) {
            // haveCard is cleared first, so the no-card branches below send their message
            // unless an earlier check in this same response found cards.
            this.activity.haveCard = false;
            ConsultParamEntry entry = (ConsultParamEntry)response.getResult();
            if(entry != null) {
                ConstantUtil.consultparamentry = entry;
                // The entry is stored both in the static ConstantUtil field and through KVDao
                // under the CONSULTPARAM key.
                KVDao.doSetValue("CONSULTPARAM", entry, "KVDAOID");
                // Card counts arrive as strings; null or "0" means there is no card of that kind.
                if(entry.oneToManyCardNum != null && !entry.oneToManyCardNum.equals("0")) {
                    SharePrefUtil.saveBoolean(this.activity.context, "haveCard", true);
                    SharePrefUtil.saveBoolean(this.activity.context, "haveOneToMoreCard", true);
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = 0;
                    this.activity.refreshHandler.sendMessage(message);
                    this.activity.haveCard = true;
                } else {
                    // Example: one-to-many "2" then one-to-one "0" sends one arg1=0 message and no
                    // arg1=1 message, since haveCard is already true; both "0" sends two arg1=1
                    // messages.
                    if(!this.activity.haveCard) {
                        SharePrefUtil.saveBoolean(this.activity.context, "haveCard", false);
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = 1;
                        this.activity.refreshHandler.sendMessage(message);
                    }

                    // The kind-specific flag is cleared even when another kind of card was found.
                    SharePrefUtil.saveBoolean(this.activity.context, "haveOneToMoreCard", false);
                }

                if(entry.oneToOneCardNum != null && !entry.oneToOneCardNum.equals("0")) {
                    SharePrefUtil.saveBoolean(this.activity.context, "haveCard", true);
                    SharePrefUtil.saveBoolean(this.activity.context, "haveOneToOneCard", true);
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = 0;
                    this.activity.refreshHandler.sendMessage(message);
                    this.activity.haveCard = true;
                } else {
                    if(!this.activity.haveCard) {
                        SharePrefUtil.saveBoolean(this.activity.context, "haveCard", false);
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = 1;
                        this.activity.refreshHandler.sendMessage(message);
                    }

                    SharePrefUtil.saveBoolean(this.activity.context, "haveOneToOneCard", false);
                }

                // Same-consult cards only set haveSameCard and never change haveCard.
                if(entry.sameConsultCardNum != null && !entry.sameConsultCardNum.equals("0")) {
                    SharePrefUtil.saveBoolean(this.activity.context, "haveSameCard", true);
                    this.activity.haveSameCard = true;
                } else {
                    SharePrefUtil.saveBoolean(this.activity.context, "haveSameCard", false);
                    this.activity.haveSameCard = false;
                }
            }
        }

        // Runs whether or not the request succeeded.
        this.activity.refreshLayout.endRefreshing();
    }
}
