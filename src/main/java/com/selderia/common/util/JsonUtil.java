package com.selderia.common.util;

import java.util.HashMap;

/**
 * JSON helpers.
 */
public final class JsonUtil {

	private JsonUtil() {
	}

	/**
	 * Extra parameters as a map; see ListUtil.toMap.
	 */
	public static HashMap<String, String> toMap(Object extra) {
		return ListUtil.toMap(extra);
	}
}
