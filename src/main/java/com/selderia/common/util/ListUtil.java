package com.selderia.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Null-safe list helpers. The list forms hand back the list passed in when there is one, so
 * sorting or filling the result changes that list; only a null gives a new empty list.
 */
public final class ListUtil {

	/** Icons on one page of a grid pager: two rows of four. */
	public static final int PAGE_SIZE = 8;

	private ListUtil() {
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static int size(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}

	public static <T> List<T> safeList(List<T> list) {
		return list != null ? list : new ArrayList<T>();
	}

	public static <T> List<T> ensureList(List<T> list) {
		return safeList(list);
	}

	public static <T> List<T> asList(List<T> list) {
		return safeList(list);
	}

	public static <T> List<T> toList(List<T> list) {
		return safeList(list);
	}

	public static <T> List<T> convert(List<T> list) {
		return safeList(list);
	}

	public static <T> List<T> nullToEmpty(List<T> list) {
		return safeList(list);
	}

	public static <T> List<T> orEmpty(List<T> list) {
		return safeList(list);
	}

	public static <T> List<T> parseList(List<T> list) {
		return safeList(list);
	}

	/**
	 * A new list holding the non-null elements in order.
	 */
	public static <T> List<T> sanitize(List<T> list) {
		List<T> result = new ArrayList<T>();
		if (list != null) {
			for (T item : list) {
				if (item != null) {
					result.add(item);
				}
			}
		}
		return result;
	}

	/**
	 * Reads the extra parameters of a banner, message or entry: a map is copied, a string is read
	 * as a JSON object (each value as its text). Null, an empty or unreadable string gives an empty
	 * map.
	 */
	public static HashMap<String, String> toMap(Object extra) {
		HashMap<String, String> result = new HashMap<String, String>();
		if (extra instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) extra).entrySet()) {
				if (entry.getKey() != null) {
					result.put(String.valueOf(entry.getKey()),
							entry.getValue() == null ? null : String.valueOf(entry.getValue()));
				}
			}
		} else if (extra instanceof String) {
			JsonObject object;
			try {
				JsonElement element = new JsonParser().parse((String) extra);
				if (!element.isJsonObject()) {
					return result;
				}
				object = element.getAsJsonObject();
			} catch (RuntimeException e) {
				return result;
			}
			for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
				JsonElement value = entry.getValue();
				if (value == null || value.isJsonNull()) {
					result.put(entry.getKey(), null);
				} else if (value.isJsonPrimitive()) {
					result.put(entry.getKey(), value.getAsString());
				} else {
					result.put(entry.getKey(), new Gson().toJson(value));
				}
			}
		}
		return result;
	}

	public static HashMap<String, String> parseMap(Object extra) {
		return toMap(extra);
	}

	public static HashMap<String, String> parseParams(Object extra) {
		return toMap(extra);
	}

	/**
	 * Pages of PAGE_SIZE items; 0 for a null or empty list. 9 items make 2 pages.
	 */
	public static int getPageCount(List<?> list) {
		return (size(list) + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/**
	 * The items of one page (page counts from 0); empty past the last page.
	 */
	public static <T> List<T> getPageList(List<T> list, int page) {
		List<T> result = new ArrayList<T>();
		int from = page * PAGE_SIZE;
		int to = Math.min(from + PAGE_SIZE, size(list));
		for (int i = Math.max(from, 0); i < to; i++) {
			result.add(list.get(i));
		}
		return result;
	}

	public static <T> List<T> getPageItems(List<T> list, int page) {
		return getPageList(list, page);
	}
}
