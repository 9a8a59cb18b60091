/*
 * Stores and reads app values in one private SharedPreferences file named by SHARENAME, keyed by
 * the string constants below. Typed writers commit each change at once, and typed readers fall
 * back to a caller default. Objects are stored as text: doSerializeObject turns Java serialization
 * output into a URL-encoded string for doEditString, and doObjectDeSerialization reverses it. The
 * ID helpers wrap doEditString and doGetString with fixed keys, and doReadCacheBitmap decodes a
 * cached image at a reduced sample size.
 */
package com.selderia.makeup.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 临时保存各种数据的工具类
 */
public class ShareSaveUtil {
	public final static String SHARENAME = "AndroidMakeUpPro";
    public final static String CASUALMEMBERID = "CasualMemberId";//随便看看的用户Id
	public final static String FIRST_ENTRY_APPLICATION = "FIRSTENTRYAPPLICATION";
	/**用户id-针对正规的用户*/
	public static final String USERID = "UserID";
	public static final String SOAID = "SoaID";
	public final static String PROCESS_DETAIL_ISFIRST = "ProcessDETAIL";
	public final static String MAKEUP_DETAIL_ISFIRST = "MakeUpDETAIL";
	public static final String CITY = "City";
	public static final String NOW_CITY = "City";
	public static final String CITY_DIFFERENT_DIALOG_DONT_SHOW = "city_different_dialog_dont_show";

    public static final String LOGINSTATUS = "LoginStatus";
    public static final String TIPSTATUS = "TipStatus";
	public static final String ISHAVECUSTOMISE = "isHaveCustomise";
	public static final String SETTING_UPDATE_LAST_TIME = "setting_update_last_time";

	/**
	 * Each writer opens a fresh editor, puts one value and calls commit, which writes
	 * synchronously on the calling thread; the boolean commit returns is ignored.
	 */
	public static void doEditBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor edit = context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE).edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public static void doEditFloat(Context context, String key, float value) {
		SharedPreferences.Editor edit = context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE).edit();
		edit.putFloat(key, value);
		edit.commit();
	}

	public static void doEditInt(Context context, String key, int value) {
		SharedPreferences.Editor edit = context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE).edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public static void doEditLong(Context context, String key, long value) {
		SharedPreferences.Editor edit = context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE).edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public static void doEditString(Context context, String key, String value) {
		SharedPreferences.Editor edit = context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE).edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * Removes the entry for key whatever type was stored under it, not only strings.
	 */
	public static void doRemoveString(Context context, String key) {
		SharedPreferences.Editor edit = context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE).edit();
		edit.remove(key);
		edit.commit();
	}

	/**
	 * defValue applies only when the preferences are reached and hold no entry for key; a null
	 * context or an exception, such as a value stored under another type, yields false.
	 */
	public static boolean doGetBoolean(Context context, String key, boolean defValue) {
		boolean value = false;
		try {
			if (context != null) {
				value = context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * These readers have no guard, so a null context or a key stored under another type throws to
	 * the caller.
	 */
	public static float doGetFloat(Context context, String key, float defValue) {
		return context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE).getFloat(key, defValue);
	}

	public static int doGetInt(Context context, String key, int defValue) {
		return context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static long doGetLong(Context context, String key, long defValue) {
		return context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE).getLong(key, defValue);
	}

	/**
	 * A null context or a failed read gives the empty string; a missing key gives defValue, which
	 * may be null.
	 */
	public static String doGetString(Context context, String key, String defValue) {
		String value = "";
		try {
			value = context == null ? "" : context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE).getString(key, defValue);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * ISO-8859-1 maps each serialized byte to exactly one char and back, so no byte is lost, and
	 * URL encoding then makes the text storable. A non-Serializable object makes writeObject throw
	 * an IOException, and the method returns null.
	 */
	public static String doSerializeObject(Object object) {
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			String objectData = baos.toString("ISO-8859-1");
			objectData = URLEncoder.encode(objectData, "UTF-8");
			oos.close();
			baos.close();
			return objectData;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Undoes doSerializeObject step by step: URL-decode, take the ISO-8859-1 bytes, then read the
	 * object. Malformed data or an unknown class gives null, and the caller must cast.
	 */
	public static Object doObjectDeSerialization(String objectData) {
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		try {
			objectData = URLDecoder.decode(objectData, "UTF-8");
			bais = new ByteArrayInputStream(objectData.getBytes("ISO-8859-1"));
			ois = new ObjectInputStream(bais);
			Object object = ois.readObject();
			ois.close();
			bais.close();
			return object;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void doSaveUserID(Context context, String userID) {
		doEditString(context, USERID, userID);
	}

	public static void doSaveSoaID(Context context, String soaID) {
		doEditString(context, SOAID, soaID);
	}


	public static String doGetSoaID(Context context) {
		return doGetString(context, SOAID, "");
	}


	public static String doGetUserID(Context context) {
		return doGetString(context, USERID, "");
	}

    /** 保存随便看看的用户Id */
    public static void doSaveCasualMemberId(Context context,String casualMemberId){
        doEditString(context, CASUALMEMBERID, casualMemberId);
    }
    /** 获取随便看看的用户Id */
    public static String doGetCasualMemberId(Context context) {
        return doGetString(context, CASUALMEMBERID, "");
    }

	/**
	 * A cached picture, ConstantUtil.TUTORIAL_FOLDER/dir/name + suffix, decoded no smaller than
	 * minSize on its shorter side (halved while it stays at least that); null when there is none.
	 */
	public static Bitmap doReadCacheBitmap(Context context, String dir, String name, String suffix, int minSize) {
		// The path is ConstantUtil.TUTORIAL_FOLDER, then dir, then name plus suffix; a missing
		// file or a directory returns null before any decoding.
		File file = new File(new File(ConstantUtil.TUTORIAL_FOLDER, dir), name + suffix);
		if (!file.isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int shorter = Math.min(options.outWidth, options.outHeight);
		int sample = 1;
		// For a 1000 by 800 image and minSize 150, 800/2=400 and 800/4=200 pass but 800/8=100
		// fails, so sample is 4 and the bitmap is about 250 by 200.
		while (shorter / (sample * 2) >= minSize) {
			sample *= 2;
		}
		// The second pass must leave bounds-only mode to get pixels; decodeFile gives null if the
		// file cannot be decoded.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
