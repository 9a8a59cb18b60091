package com.selderia.makeup;

/**
 * App-wide switches set by the screens.
 */
public class AppConstants {

	/** Set on entering as a guest, cleared on logout. */
	public static boolean GUEST_MODE = false;

	/** Set before a share to WeChat starts, cleared on login. */
	public static boolean WECHAT_SHARE_MODE = false;
}
