package com.selderia.common.device;

import android.content.Context;
import android.graphics.Point;

import com.selderia.common.util.MessageUtil;

/**
 * Screen size and density conversions.
 */
public final class ScreenUtil {

	private ScreenUtil() {
	}

	public static Point getScreenSize(Context context) {
		return MessageUtil.getScreenSize(context);
	}

	/**
	 * dp to whole pixels, rounded to nearest: 10 dp at density 3 is 30 px.
	 */
	public static int dip2px(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
