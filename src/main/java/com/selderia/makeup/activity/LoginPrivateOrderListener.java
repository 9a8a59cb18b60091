/*
 * Reads the private order flag from a successful response and copies it into
 * ConstantUtil.isDoCustomise. A PrivateOrderEvent is posted on the default EventBus only when the
 * flag is true, so subscribers hear when it is on but not when it turns off. A failed request or a
 * null result leaves the global flag as it was and shows nothing.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.beans.v260Beans.MainV260HomePtivateEntry;
import com.selderia.makeup.event.PrivateOrderEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;

import de.greenrobot.event.EventBus;

class LoginPrivateOrderListener implements ResponseListener {
    final LoginActivity activity;

    LoginPrivateOrderListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onResponse(NetResponse response, Object extra, NetError error) {
        handlePrivateOrderResult(response, (Boolean)extra, error);
    }

    public void handlePrivateOrderResult(NetResponse response, Boolean success, NetError error) {
        if(success){
            MainV260HomePtivateEntry entry = (MainV260HomePtivateEntry)response.getResult();
            if(entry != null){
                ConstantUtil.isDoCustomise = entry.isPrivateOrder;
                if(entry.isPrivateOrder) {
                    EventBus.getDefault().post(new PrivateOrderEvent());
                }
            }
        }
    }
}
