/*
 * Wraps one shared Gson instance to parse JSON strings or trees into a Type, Class or TypeToken,
 * and to serialize objects. Both serializers swallow errors: toJson falls back to an empty string
 * and toJsonTree to an empty JsonObject.
 */
package com.selderia.makeup.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 
 * @Package com.selderia.makeup.util
 * @ClassName: JsonFactory
 * @Description: Json 管理工具
 */
public class JsonFactory {
	public static final Gson gson = new Gson();
	
	public static <T> T fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}
	
	public static <T> T fromJson(String json, Class<T> T) {
		return gson.fromJson(json, T);
	}
	
	public static <T> T fromJson(String json, TypeToken<T> typeToken) {
		return gson.fromJson(json, typeToken.getType());
	}
	
	public static <T> T fromJson(JsonElement json, Type type) {
		return gson.fromJson(json, type);
	}
	
	public static <T> T fromJson(JsonElement json, Class<T> T) {
		return gson.fromJson(json, T);
	}
	
	public static <T> T fromJson(JsonElement json, TypeToken<T> typeToken) {
		return gson.fromJson(json, typeToken.getType());
	}
	
	/**
	 * Any exception during serialization is dropped and the initial empty string is returned.
	 */
	public static String toJson(Object src) {
		String json = "";
		try {
			json = gson.toJson(src);
		} catch (Exception e) {
		}
		return json;
	}
	
	public static JsonElement toJsonTree(Object src) {
		JsonElement json = null;
		try {
			json = gson.toJsonTree(src);
		} catch (Exception e) {
			// On failure callers get an empty object instead of an exception.
			json = new JsonObject();
		}
		return json;
	}
	
	/**
	 * Builds a one-key object {"appPackageId": ...} with org.json; if building fails the method
	 * returns null.
	 */
	public static String getAppDownloadUrlParam(String appPackageId) {
		String json = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("appPackageId", appPackageId);
			json = jsonObj.toString();
		} catch (Exception e) {
		}
		return json;
	}
}
