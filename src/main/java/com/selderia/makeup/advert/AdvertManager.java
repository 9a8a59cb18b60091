package com.selderia.makeup.advert;

import android.app.Activity;

import com.selderia.makeup.badge2.BadgeManager;

/**
 * The red marks of the app's own offers: the consult mark follows the unread consults; the
 * makeup mark stands for the business tips and stays until a logged-in user has seen them.
 */
public class AdvertManager {

	private static AdvertManager instance;

	private final BadgeManager.Counter makeupAdvert = new BadgeManager.Counter();
	private final LoginHandler loginHandler = new LoginHandler();

	private AdvertManager() {
		makeupAdvert.setCount(1);
	}

	public static synchronized AdvertManager getInstance() {
		if (instance == null) {
			instance = new AdvertManager();
		}
		return instance;
	}

	public BadgeManager.Counter getConsultAdvert() {
		return BadgeManager.getInstance().getConsult();
	}

	public BadgeManager.Counter getMakeupAdvert() {
		return makeupAdvert;
	}

	public LoginHandler getLoginHandler() {
		return loginHandler;
	}

	/**
	 * Takes note of what the logged-in user has seen.
	 */
	public class LoginHandler {
		/**
		 * seen true clears the makeup mark; false puts it back.
		 */
		public void refresh(Activity activity, boolean seen) {
			makeupAdvert.setCount(seen ? 0 : 1);
		}
	}
}
