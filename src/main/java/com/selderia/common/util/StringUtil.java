package com.selderia.common.util;

/**
 * String helpers.
 */
public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/**
	 * The text without leading and trailing white space, or null when nothing is left.
	 */
	public static String trimmed(String text) {
		if (text == null) {
			return null;
		}
		String result = text.trim();
		return result.length() == 0 ? null : result;
	}

	/**
	 * The decimal number in the text (white space around it allowed), or 0 when there is none.
	 */
	public static int toInt(String text) {
		if (text == null) {
			return 0;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The items joined by the separator; null items are skipped and a null list gives "".
	 */
	public static String join(String separator, Iterable<?> items) {
		StringBuilder builder = new StringBuilder();
		if (items != null) {
			for (Object item : items) {
				if (item == null) {
					continue;
				}
				if (builder.length() > 0) {
					builder.append(separator);
				}
				builder.append(item);
			}
		}
		return builder.toString();
	}

	public static String join(String separator, Object[] items) {
		return join(separator, items == null ? null : java.util.Arrays.asList(items));
	}
}
