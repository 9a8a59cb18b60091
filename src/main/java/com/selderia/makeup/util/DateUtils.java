package com.selderia.makeup.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the lists show them.
 */
public class DateUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * With now 0, the time as "yyyy/MM/dd HH:mm" (several screens parse this back). With a
	 * current time, how long ago it was: under a minute "刚刚", then "N分钟前", "N小时前" and up to
	 * 30 days "N天前"; older or later times as "yyyy/MM/dd".
	 */
	public static String formatCommonTime(long now, long time) {
		if (now == 0) {
			return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(new Date(time));
		}
		long ago = now - time;
		if (ago < 0 || ago >= 30 * DAY) {
			return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date(time));
		}
		if (ago < MINUTE) {
			return "刚刚";
		}
		if (ago < HOUR) {
			return ago / MINUTE + "分钟前";
		}
		if (ago < DAY) {
			return ago / HOUR + "小时前";
		}
		return ago / DAY + "天前";
	}

	/**
	 * A birthday as "yyyy-MM-dd"; 0 (not set) gives "".
	 */
	public static String formatBirthday(Context context, long birthday) {
		if (birthday == 0) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(birthday));
	}
}
