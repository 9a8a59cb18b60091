/*
 * Handles the response to starting a consultation from ChoicePayActivity. Response code 0 with
 * payType 1 and success starts WeChat pay from the returned prepay id when the network is up. Any
 * other code-0 response counts as paid: card state is reloaded, ConsultPaidEvent and
 * PaySuccessEvent are posted, a success toast is shown, details may be opened, then result 4 is
 * set and the activity finishes. A nonzero code shows an error toast.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.text.TextUtils;

import com.selderia.makeup.event.PaySuccessEvent;
import com.selderia.common.util.MessageUtil;
import com.selderia.makeup.nativeJs.bean.PrepayId;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.WeiXinUtil;

import de.greenrobot.event.EventBus;

/**
 * ChoicePayActivity：发起问诊
 */
class ChoicePayResultCallback implements ResponseListener {
    final ChoicePayActivity activity;
    final int payType;

    ChoicePayResultCallback(ChoicePayActivity activity, int payType) {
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
        if (response.getCode() == 0) {
            // 微信支付
            if (payType == 1 && isSuccess) {
                PrepayId prepayId = ((PrepayId) response.getResult());
                // Offline: only the network toast is shown and the activity stays open.
                if (!MessageUtil.isNetworkConnected(activity.context)) {
                    PrintUtil.toastNetWorkFailed(activity.context);
                } else {
                    // With a missing or empty prepay id, no pay is started and no message is
                    // shown.
                    if (prepayId != null && !TextUtils.isEmpty(prepayId.weChatPrepayId)){
                        // 微信支付
                        WeiXinUtil.getInstance().pay(activity.context, prepayId.weChatPrepayId, new ChoicePayActivity.PayFinishListener(activity));
                    }
                }
            } else {
                // loadCardState(true) is called before the activity finishes.
                activity.loadCardState(true);
                EventBus.getDefault().post(new ConsultPaidEvent("123"));
                EventBus.getDefault().post(new PaySuccessEvent());
                PrintUtil.showTextToast(activity.context, "支付成功");
                // When needQuestionDetail is set, QuestionDetailsActivity is opened for consultId
                // before this activity finishes.
                if (activity.needQuestionDetail) {
                    Intent intent = new Intent(activity.context, QuestionDetailsActivity.class);
                    intent.putExtra("consultId", activity.consultId);
                    activity.context.startActivity(intent);
                }
                // The caller receives result code 4 in this path as in the prepay callback.
                activity.setResult(4);
                activity.finish();
            }
        } else {
            PrintUtil.showErrorToast(activity.context, error);
        }
    }
}
