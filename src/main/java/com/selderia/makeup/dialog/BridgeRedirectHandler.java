/*
 * Accepts a JS redirect call at most once per second, using the dialog's shared startTime as the
 * clock; an accepted call replies with the dialog's statusJson, then hands the parsed Redirect to
 * handleRedirect.
 */
package com.selderia.makeup.dialog;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.selderia.makeup.nativeJs.bean.Redirect;
import com.selderia.makeup.util.JsonFactory;

class BridgeRedirectHandler implements BridgeHandler {

	final MirrorActionDialog bridgeContext;

	BridgeRedirectHandler(MirrorActionDialog b) {
		bridgeContext = b;
	}

	@Override
	public void handler(String data, CallBackFunction function) {
		// 一秒内的重复调用被忽略
		long timeStp = System.currentTimeMillis() - bridgeContext.startTime;
		// Example: a call 400 ms after the last accepted one gets no reply; at 1000 ms or later it
		// is accepted and resets startTime.
		if (timeStp >= 1000L) {
			bridgeContext.startTime = System.currentTimeMillis();
			// 将 JS 传来的参数解析为 Redirect
			Redirect entry = JsonFactory.fromJson(data, Redirect.class);
			// The reply is sent whether or not parsing succeeded, so unparseable data still gets
			// statusJson.
			function.onCallBack(bridgeContext.statusJson);
			if (entry != null) {
				bridgeContext.handleRedirect(entry);
			}
		}
	}
}
