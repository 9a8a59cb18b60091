/*
 * Fetches tutorials suited to one user from lesson/list/suit: the user id and dlib "3" are added
 * to the parent's parameters, and the "data" array becomes a List of MakeupLessonEntry.
 */
package com.selderia.makeup.network.lesson;

import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取适合自己的教程列表
 */
public class SuitLessonListRequest extends NetResponse{
	private String userId;
	/**
	 * 构造方法
	 * @param userId
	 */
	public SuitLessonListRequest(String userId) {
		super("https://api.example/makeup/makeup/", "lesson/list/suit");
		this.userId = userId;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("userId", userId);
		params.put("dlib", String.valueOf(3));
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject data) throws JSONException {
		JSONArray items = data.getJSONArray("data");
		Type type = new SuitLessonListTypeToken(this).getType();
		// Success requires a non-null list; getJSONArray throws JSONException if "data" is missing
		// or not an array.
		result = JsonFactory.fromJson(items.toString(), type);
		return result != null;
	}
	
	
	
	
}
