/*
 * Receives the account balance for ChoicePayActivity, stores it in balance and shows it in the pay
 * title through priceFormat; a failure only shows an error toast, and nothing is done once the
 * activity reference is cleared.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

/**
 * ChoicePayActivity：获取账户余额
 */
class ChoicePayBalanceCallback implements ResponseListener {
    final ChoicePayActivity activity;

    ChoicePayBalanceCallback(ChoicePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object isSuccess, NetError error) {
        handleResult(response, (Boolean) isSuccess, error);
    }

    public void handleResult(NetResponse response, Boolean isSuccess, NetError error) {
        ChoicePayActivity self = activity.activityRef.get();
        if (self == null) {
            return;
        }else if (isSuccess) {
            // The result must be a Double; any other type throws ClassCastException at this cast.
            activity.balance = (Double) response.getResult();
            activity.payTitleText.setText("账户余额（" + activity.priceFormat.format(activity.balance) + "元）");
        } else {
            PrintUtil.showErrorToast(activity.context, error);
        }
    }
}
