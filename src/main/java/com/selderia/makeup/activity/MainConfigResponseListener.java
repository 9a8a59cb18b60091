/*
 * On a successful config request, stores the result as the activity's ymConfig, takes its
 * "tabBarImageType" attribute as the new defaultCode when one is present, and saves the config
 * with the application context. A failed request changes nothing and shows nothing.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.beans.YmConfigEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;

class MainConfigResponseListener implements ResponseListener {
    final MainActivity activity;

    MainConfigResponseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResponse(NetResponse response, Object extra, NetError error) {
        handleConfigResult(response, (Boolean) extra, error);
    }

    public void handleConfigResult(NetResponse response, Boolean success, NetError error) {
        if (success) {
            this.activity.ymConfig = (YmConfigEntry) response.getResult();
            if (!(this.activity.ymConfig == null || this.activity.ymConfig.getAttribute() == null)) {
                String tabBarImageType = (String) this.activity.ymConfig.getAttribute().get("tabBarImageType");
                // A missing attribute keeps the old defaultCode, and an equal value is not
                // reassigned.
                if (!(tabBarImageType == null || tabBarImageType.equals(this.activity.defaultCode))) {
                    this.activity.defaultCode = tabBarImageType;
                }
            }
            this.activity.saveYmConfig(this.activity.ymConfig, MainActivity.appContext);
        }
    }
}
