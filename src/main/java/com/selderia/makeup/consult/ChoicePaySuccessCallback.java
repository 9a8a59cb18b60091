/*
 * Confirms a payment for ChoicePayActivity: on success it reloads card state, posts
 * ConsultPaidEvent, toasts success, sets result 4 and finishes; on failure it shows an error
 * toast. It checks whether the activity is still alive through the weak reference given to its
 * constructor, not through the activity's own field.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;

/**
 * ChoicePayActivity：处理支付回调
 */
class ChoicePaySuccessCallback implements ResponseListener {
    final ChoicePayActivity activity;
    /**
     * A raw WeakReference; its referent is cast to ChoicePayActivity when read.
     */
    final WeakReference activityRef;

    ChoicePaySuccessCallback(ChoicePayActivity activity, WeakReference activityRef) {
        this.activity = activity;
        this.activityRef = activityRef;
    }

    @Override
    public void onResponse(NetResponse response, Object isSuccess, NetError error) {
        handleResult(response, (Boolean) isSuccess, error);
    }

    public void handleResult(NetResponse netResponse, Boolean isSuccess, NetError error) {
        ChoicePayActivity self = (ChoicePayActivity) this.activityRef.get();
        // Cleared reference: no toast and no result are set.
        if (self == null) {
            return;
        } else if (isSuccess) {
            activity.loadCardState(true);
            EventBus.getDefault().post(new ConsultPaidEvent("123"));
            PrintUtil.toast(this.activity.context, "支付成功");
            this.activity.setResult(4);
            this.activity.finish();
        } else {
            PrintUtil.showErrorToast(activity.context, error);
        }
    }
}
