/*
 * Reads the private-order status reply for the verification-code screen. On success, the parsed
 * entry sets the global ConstantUtil.isDoCustomise flag. When the order exists, a
 * PrivateOrderEvent is posted on the default EventBus.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.beans.v260Beans.MainV260HomePtivateEntry;
import com.selderia.makeup.event.PrivateOrderEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;

import de.greenrobot.event.EventBus;

class PrivateOrderStatusListener implements ResponseListener {

    final VeriCodeActivity activity;

    PrivateOrderStatusListener(VeriCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        // The success flag arrives as the data argument, cast to Boolean.
        handleResult(response, (Boolean) success, error);
    }

    public void handleResult(NetResponse response, Boolean success, NetError error){
        if (success) {

            // A failed request or a null entry leaves the global flag unchanged and posts nothing.
            MainV260HomePtivateEntry mainV260HomePtivateEntry = (MainV260HomePtivateEntry) response.getResult();
            //保存是否做过订制
            if (mainV260HomePtivateEntry != null) {
                ConstantUtil.isDoCustomise = mainV260HomePtivateEntry.isPrivateOrder;

                //判断是否已经做过订制，如果已做订制，发送通知
                if (mainV260HomePtivateEntry.isPrivateOrder) {
                    EventBus.getDefault().post(new PrivateOrderEvent());
                }
            }
        }
    }
}
