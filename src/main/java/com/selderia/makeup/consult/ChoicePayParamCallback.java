/*
 * Receives consult params for ChoicePayActivity and stores a non-null entry in both ConstantUtil
 * and KVDao. With needRefresh it then posts a message so the activity's handler redraws from that
 * cache, and with autoPay and payType 0 it calls loadCardInfo. A failed request shows an error
 * toast.
 */
package com.selderia.makeup.consult;

import android.os.Message;

import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.PrintUtil;

/**
 * ChoicePayActivity：获取问诊参数
 */
class ChoicePayParamCallback implements ResponseListener {
    final ChoicePayActivity activity;
    final boolean needRefresh;
    final boolean autoPay;

    ChoicePayParamCallback(ChoicePayActivity activity, boolean needRefresh, boolean autoPay) {
        this.activity = activity;
        this.needRefresh = needRefresh;
        this.autoPay = autoPay;
    }

    @Override
    public void onResponse(NetResponse response, Object isSuccess, NetError error) {
        handleResult(response, (Boolean) isSuccess, error);
    }

    public void handleResult(NetResponse response, Boolean isSuccess, NetError error) {
        if (isSuccess) {
            ConsultParamEntry entry = ((ConsultParamEntry) response.getResult());
            if (entry != null) {
                ConstantUtil.consultparamentry = entry;
                // Saved before the handler message is sent, so ChoicePayHandler reads this new
                // entry from KVDao.
                KVDao.doSetValue("CONSULTPARAM", entry, "KVDAOID");
                if (needRefresh) {
                    // An empty pooled message is enough; the handler only checks that it is not
                    // null.
                    activity.handler.sendMessage(Message.obtain());
                }
                // Runs after the refresh message is queued; both depend on the entry being
                // non-null.
                if (autoPay && activity.payType == 0) {
                    activity.loadCardInfo();
                }
            }
        } else {
            PrintUtil.showErrorToast(activity.context, error);
        }
    }
}
