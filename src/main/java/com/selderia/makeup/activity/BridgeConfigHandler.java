/*
 * Answers a configuration request from the web page. The JSON is parsed into a BridgeConfig and
 * given to NativeJsBridge.handleConfig, and the map it returns is sent back as JSON. When that map
 * is null, the handler may start an update check and replies with {"status":-1} instead.
 */
package com.selderia.makeup.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.selderia.makeup.nativeJs.NativeJsBridge;
import com.selderia.makeup.nativeJs.bean.BridgeConfig;
import com.selderia.makeup.util.JsonFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridge handler that answers a BridgeConfig request; without a result it reports status -1
 * and checks for an update when asked to.
 */
class BridgeConfigHandler implements BridgeHandler {

    final NativeActivity activity;

    BridgeConfigHandler(NativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        BridgeConfig bridgeConfig = JsonFactory.fromJson(data, BridgeConfig.class);
        // A null parse result ends the call with no reply at all.
        if (bridgeConfig != null) {
            Map<String, Object> map = NativeJsBridge.handleConfig(activity, bridgeConfig);
            if (map != null) {
                Gson gson = new Gson();
                String responseData = gson.toJson(map);
                function.onCallBack(responseData);
            } else {
                // checkUpdate(false) runs only on this fallback path and only when the request
                // sets isUpdate; the status -1 reply is sent either way.
                if (bridgeConfig.isUpdate)
                    activity.updateHelper.checkUpdate(false);
                Map<String, Object> param = new HashMap<>();
                param.put("status", -1);
                Gson gson = new Gson();
                String responseData = gson.toJson(param);
                function.onCallBack(responseData);
            }
        }
    }
}
