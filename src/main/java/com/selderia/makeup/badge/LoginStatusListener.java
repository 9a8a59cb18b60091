package com.selderia.makeup.badge;

/**
 * Told whether the user is logged in when the badges are refreshed.
 */
public interface LoginStatusListener {
	void onLoginStatus(boolean isLogin);
}
