/*
 * Answers a JS bridge call by parsing its JSON into a BridgeConfig, passing it with the owning
 * MirrorActionDialog's context to NativeJsBridge.handleConfig, and returning the resulting map as
 * JSON to the JS callback, or a map holding only status -1 when handleConfig returns null.
 */
package com.selderia.makeup.dialog;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.selderia.makeup.nativeJs.NativeJsBridge;
import com.selderia.makeup.nativeJs.bean.BridgeConfig;
import com.selderia.makeup.util.JsonFactory;

import java.util.HashMap;
import java.util.Map;

class BridgeConfigHandler implements BridgeHandler {

	final MirrorActionDialog bridgeContext;

	BridgeConfigHandler(MirrorActionDialog b) {
		bridgeContext = b;
	}

	@Override
	public void handler(String data, CallBackFunction function) {
		// 将 JS 传来的参数解析为 BridgeConfig
		BridgeConfig config = JsonFactory.fromJson(data, BridgeConfig.class);
		// When parsing yields null, no callback is sent at all, so the JS side never gets a reply
		// for that call.
		if (config != null) {
			Map<String, Object> map = NativeJsBridge.handleConfig(bridgeContext.context, config);
			if (map != null) {
				function.onCallBack(new Gson().toJson(map));
			} else {
				Map<String, Object> tempMap = new HashMap<String, Object>();
				tempMap.put("status", -1);
				function.onCallBack(new Gson().toJson(tempMap));
			}
		}
	}
}
