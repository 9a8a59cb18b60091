/*
 * Declares a typed key-value settings store. It has setters and getters for string, boolean, int
 * and long values, with each getter taking a default value. It also offers a whole-map view and
 * storage of a string list under a single key, which can be cleared.
 */
package com.selderia.makeup.util;

import java.util.ArrayList;
import java.util.Map;

/**
 * 仅对application设置，app中所有reference到的
 */
public interface Setting {

	public void setString(String key, String value);

	public void setBoolean(String key, boolean value);

	public void setInt(String key, int value);

	public void setLong(String key, long value);

	public String getString(String key, String defaultValue);

	public boolean getBoolean(String key, boolean defaultValue);

	public int getInt(String key, int defaultValue);

	public long getLong(String key, long defaultValue);

	public Map<String, ?> getAll();

	public ArrayList<String> getStringList(String key, ArrayList<String> defValues);

	public void setStringList(String key, ArrayList<String> stringList);

	public void clearStringList(String key);
}
