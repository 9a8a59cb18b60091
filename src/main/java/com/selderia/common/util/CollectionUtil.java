/*
 * Static helpers that pass size, emptiness, list and extra-parameter calls on to ListUtil, with
 * safeMap handled here.
 */
package com.selderia.common.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Null-safe collection helpers; the list and map rules are ListUtil's.
 */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	public static boolean isEmpty(Collection<?> collection) {
		return ListUtil.isEmpty(collection);
	}

	public static int size(Collection<?> collection) {
		return ListUtil.size(collection);
	}

	public static int getSize(Collection<?> collection) {
		return ListUtil.size(collection);
	}

	public static <T> List<T> nonNull(List<T> list) {
		return ListUtil.safeList(list);
	}

	public static <K, V> Map<K, V> safeMap(Map<K, V> map) {
		// A non-null map is returned itself, not copied, so writes to the result reach the
		// caller's map; only null gives a new empty HashMap.
		return map != null ? map : new HashMap<K, V>();
	}

	public static HashMap<String, String> toMap(Object extra) {
		return ListUtil.toMap(extra);
	}
}
