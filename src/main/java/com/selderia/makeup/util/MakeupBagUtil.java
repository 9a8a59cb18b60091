package com.selderia.makeup.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.selderia.makeup.nativeJs.event.ColorChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * The makeup bag's try-on heads: the open-eye and closed-eye portraits with the chosen colours
 * applied, shared by the bag's screens.
 */
public class MakeupBagUtil {

	private static MakeupBagUtil instance;

	private Bitmap openEyeHead;
	private Bitmap closeEyeHead;

	public static synchronized MakeupBagUtil getInstance(Context context) {
		if (instance == null) {
			instance = new MakeupBagUtil();
		}
		return instance;
	}

	/**
	 * Replaces the try-on heads (null drops one, so it is drawn again when next shown). With
	 * notify, the screens showing the bag hear of the colour change and load again.
	 */
	public void updateMakeupHead(Activity activity, Bitmap openEyeHead, Bitmap closeEyeHead,
			boolean notify) {
		this.openEyeHead = openEyeHead;
		this.closeEyeHead = closeEyeHead;
		if (notify) {
			EventBus.getDefault().post(new ColorChangeEvent());
		}
	}
}
