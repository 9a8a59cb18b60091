/*
 * Wraps one SharedPreferences file named "config" with static typed save and get methods. saveObj
 * and getObj store Java-serialized objects as Base64 strings in the same file. Every method lazily
 * opens the file into the static sp using whichever Context arrives first, and all later calls
 * share that instance. Writes use commit(), so they run synchronously on the calling thread. KEY
 * collects key names for callers to pass in.
 */
package com.selderia.makeup.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharePrefUtil {

	public interface KEY {
		String LOGIN_SHOP_USERNAME = "LOGIN_SHOP_USERNAME";
		String LOGIN_CLERK_USERNAME = "LOGIN_CLERK_USERNAME";
		String IS_FIRST_START = "IS_FIRST_START";

		String LABLE = "lableBean";

		String USER = "USER";
		String USERHEAD = "USERHEAD";
		String USERAGE = "USERAGE";
		String GENDER = "gender";
		String LOCAL_MD5 = "LOCAL_MD5";
		String MEMBERSCORE = "MEMBERSCORE";
		String PHONE_MODEL = "PHONE_MODEL";
		String PHONE_MANUFACTURER = "PHONE_MANUFACTURER";
		String PHONE_OS_VERSION = "PHONE_OS_VERSION";

		String NAVIDOG = "NAVIDOG";
		String ISLOGIN = "ISLOGIN";
		String CURRCITY = "CURRCITY";

	}

	private static String tag = SharePrefUtil.class.getSimpleName();
	private static final String SP_NAME = "config";
	private static SharedPreferences sp;

	public static void saveBoolean(Context context, String key, boolean value) {

		if (sp == null) {
			sp = context.getSharedPreferences(SP_NAME,
					context.MODE_PRIVATE);
		}
		// commit() writes to disk before returning; its boolean result is ignored here and in the
		// other setters.
		sp.edit().putBoolean(key, value).commit();
	}

	public static String saveString(Context context, String key, String value) {

		if (sp == null) {
			sp = context.getSharedPreferences(SP_NAME,
					context.MODE_PRIVATE);
		}
		sp.edit().putString(key, value).commit();
		// Returns the key that was written, not the value.
		return key;
	}

	public static void clear(Context context) {

		if (sp == null) {
			sp = context.getSharedPreferences(SP_NAME,
					context.MODE_PRIVATE);
		}
		// Removes every key in the file, including those written by saveObj.
		sp.edit().clear().commit();
	}

	public static void saveLong(Context context, String key, long value) {

		if (sp == null) {
			sp = context.getSharedPreferences(SP_NAME,
					context.MODE_PRIVATE);
		}
		sp.edit().putLong(key, value).commit();
	}

	public static void saveInt(Context context, String key, int value) {

		if (sp == null) {
			sp = context.getSharedPreferences(SP_NAME,
					context.MODE_PRIVATE);
		}
		sp.edit().putInt(key, value).commit();
	}

	public static void saveFloat(Context context, String key, float value) {

		if (sp == null) {
			sp = context.getSharedPreferences(SP_NAME,
					context.MODE_PRIVATE);
		}
		sp.edit().putFloat(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {

		if (sp == null) {
			sp = context.getSharedPreferences(SP_NAME,
					context.MODE_PRIVATE);
		}
		// Returns defValue when the key is missing; a key stored with a different type makes the
		// getter throw ClassCastException.
		return sp.getString(key, defValue);

	}

	public static int getInt(Context context, String key, int defValue) {

		if (sp == null) {
			sp = context.getSharedPreferences(SP_NAME,
					context.MODE_PRIVATE);
		}
		return sp.getInt(key, defValue);

	}

	public static long getLong(Context context, String key, long defValue) {

		if (sp == null) {
			sp = context.getSharedPreferences(SP_NAME,
					context.MODE_PRIVATE);
		}
		return sp.getLong(key, defValue);

	}

	public static float getFloat(Context context, String key, float defValue) {

		if (sp == null) {
			sp = context.getSharedPreferences(SP_NAME,
					context.MODE_PRIVATE);
		}
		return sp.getFloat(key, defValue);

	}

	public static boolean getBoolean(Context context, String key,
			boolean defValue) {

		if (sp == null) {
			sp = context.getSharedPreferences(SP_NAME,
					context.MODE_PRIVATE);
		}
		return sp.getBoolean(key, defValue);

	}

	// *****************************************************************************
	// 对“集合”数据的存取的方式: 通过Base64编码存
	// put the obj into shareperfernce
	public static void saveObj(Context context, String key, Object obj) {

		// A null context stores nothing.
		if (null == context) {
			return;
		}
		if (null == sp) {
			sp = context.getSharedPreferences(SP_NAME,
					context.MODE_PRIVATE);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// obj and everything it references must be Serializable; otherwise the IOException is
			// caught and nothing is stored. A null obj is written too and reads back as null.
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// Base64.DEFAULT output may contain line breaks, which decode with the same flag
			// accepts.
			String objBase64 = new String(Base64.encodeToString(
					baos.toByteArray(), Base64.DEFAULT));
			sp.edit().putString(key, objBase64).commit();
			oos.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	// get the obj from shareperfernce
	public static Object getObj(Context context, String key) {

		if (null == context) {
			return null;
		}
		if (null == sp) {
			sp = context.getSharedPreferences(SP_NAME,
					context.MODE_PRIVATE);
		}
		Object obj = null;
		// A missing or empty string makes the method return null.
		String objBase64 = sp.getString(key, null);
		if (!TextUtils.isEmpty(objBase64)) {
			byte[] base64Bytes = Base64.decode(objBase64.getBytes(),
					Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			ObjectInputStream ois;
			try {
				ois = new ObjectInputStream(bais);
				// Any decoding or class failure is caught and null is returned; callers cast the
				// result to the type that was stored.
				obj = ois.readObject();
				ois.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

}
