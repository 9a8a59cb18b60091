package com.selderia.common.util;

import android.content.Context;
import android.graphics.Point;

/**
 * Network state checks (with the MessageUtil helpers some screens reach through this name).
 */
public final class NetworkChecker {

	private NetworkChecker() {
	}

	public static boolean isConnected(Context context) {
		return MessageUtil.isNetworkAvailable(context);
	}

	public static void showMessage(Context context, String message) {
		MessageUtil.showMessage(context, message);
	}

	public static Point getScreenSize(Context context) {
		return MessageUtil.getScreenSize(context);
	}
}
