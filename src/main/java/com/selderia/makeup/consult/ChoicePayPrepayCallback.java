/*
 * Handles the prepay response in ChoicePayActivity. With response code 0, a successful WeChat
 * payment (payType 1) records sameConsultId and starts WeChat pay with a PayFinishListener when
 * the network is up and a prepay id exists. Any other code-0 case posts ConsultPaidEvent, toasts
 * success, sets result 4 and finishes. A nonzero code shows an error toast.
 */
package com.selderia.makeup.consult;

import android.text.TextUtils;

import com.selderia.common.util.MessageUtil;
import com.selderia.makeup.nativeJs.bean.PrepayId;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.WeiXinUtil;

import de.greenrobot.event.EventBus;

/**
 * ChoicePayActivity：微信预支付
 */
class ChoicePayPrepayCallback implements ResponseListener {
    final ChoicePayActivity activity;
    final int payType;

    ChoicePayPrepayCallback(ChoicePayActivity activity, int payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onResponse(NetResponse response, Object isSuccess, NetError error) {
        handleResult(response, (Boolean) isSuccess, error);
    }

    public void handleResult(NetResponse response, Boolean isSuccess, NetError error) {
        ChoicePayActivity self = activity.activityRef.get();
        if (self == null) {
            return;
        }
        // The branch is chosen by the response code; isSuccess only narrows the WeChat case.
        if (response.getCode() == 0) {
            // 微信支付
            if (payType == 1 && isSuccess) {
                PrepayId prepayId = ((PrepayId) response.getResult());
                // sameConsultId is stored before the network check, so it is kept even when pay is
                // not started.
                if (prepayId != null) activity.sameConsultId = prepayId.sameConsultId;
                if (!MessageUtil.isNetworkConnected(activity.context)) {
                    PrintUtil.toastNetWorkFailed(activity.context);
                } else {
                    // With a missing or empty prepay id, no pay is started, no toast is shown and
                    // the activity stays open.
                    if (prepayId != null && !TextUtils.isEmpty(prepayId.weChatPrepayId)){
                        // 微信支付
                        WeiXinUtil.getInstance().pay(activity.context, prepayId.weChatPrepayId, new ChoicePayActivity.PayFinishListener(activity));
                    }
                }
            } else {
                // Reached when payType is not 1, or when it is 1 and isSuccess is false.
                EventBus.getDefault().post(new ConsultPaidEvent("123"));
                PrintUtil.showTextToast(activity.context, "支付成功");
                // The caller receives result code 4 as the paid outcome of this screen.
                activity.setResult(4);
                activity.finish();
            }
        } else {
            PrintUtil.showErrorToast(activity.context, error);
        }
    }
}
