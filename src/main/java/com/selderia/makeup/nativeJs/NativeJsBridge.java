package com.selderia.makeup.nativeJs;

import android.content.Context;
import android.text.TextUtils;

import com.selderia.makeup.nativeJs.bean.BridgeConfig;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the page's bri_getConfig with the values of the config it names. A config this version
 * does not know gives null, which the handlers answer with status -1.
 */
public class NativeJsBridge {

	public static Map<String, Object> handleConfig(Context context, BridgeConfig config) {
		if (TextUtils.isEmpty(config.configName)) {
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		switch (config.configName) {
			// 用户信息
			case "user_info":
				map.put("status", 0);
				map.put("isLogin", ShareSaveUtil.doGetBoolean(context, ShareSaveUtil.LOGINSTATUS, false));
				map.put("userId", ShareSaveUtil.doGetUserID(context));
				map.put("soaId", ShareSaveUtil.doGetSoaID(context));
				map.put("casualMemberId", ShareSaveUtil.doGetCasualMemberId(context));
				return map;
			// 应用信息
			case "app_info":
				map.put("status", 0);
				map.put("platform", "android");
				map.put("version", DeviceUtil.doGetVersionName(context));
				map.put("channel", DeviceUtil.getAppMetaData(context, "UMENG_CHANNEL"));
				return map;
			// 当前城市
			case "location":
				map.put("status", 0);
				map.put("city", ShareSaveUtil.doGetString(context, ShareSaveUtil.CITY, ""));
				return map;
			default:
				return null;
		}
	}
}
