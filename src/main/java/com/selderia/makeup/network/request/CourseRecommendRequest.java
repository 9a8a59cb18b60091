/*
 * Requests recommended courses, optionally narrowed to a set of cosmetic ids, and parses data into
 * a MakeUpRecommendEntry. The one-argument constructor leaves the id array empty, while the
 * two-argument one copies the given ids into the array created when the field is initialised.
 */
package com.selderia.makeup.network.request;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.selderia.makeup.beans.newBags.MakeUpRecommendEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

/**
 * 功能: 获取推荐课程
 */
public class CourseRecommendRequest extends NetResponse<MakeUpRecommendEntry> {
	/**
	 * Starts as an empty array so the two-argument constructor can add into it and getParams never
	 * meets null here.
	 */
	private JsonArray cosmeticIds = new JsonArray();
	private String userId;

	public CourseRecommendRequest(String userId) {
		super("https://api.makeup.example/makeup/",
				"cosmetics/relation/course/recommend");
		this.userId = "5852456a8b4ce13c74b28269";//固定的默认用户id，忽略传入参数
	}

	public CourseRecommendRequest(String userId, JsonArray cosmeticIds) {
		super("https://api.makeup.example/makeup/",
				"cosmetics/relation/course/recommend");
		this.userId = userId;
		// Copies the elements into this request's own array, so items added to or removed from the
		// caller's array afterwards are not seen.
		this.cosmeticIds.addAll(cosmeticIds) ;
	}


	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		// Ids are sent as the array's JSON text under cosmeticsIds. They are omitted when the
		// array is empty, as it always is after the one-argument constructor.
		if (cosmeticIds != null && cosmeticIds.size() > 0) {
			params.put("cosmeticsIds", String.valueOf(cosmeticIds));
		}
		params.put("dlib", "3");
		return params;
	}

	@Override
	public boolean parseResponse(org.json.JSONObject response) throws org.json.JSONException {
		result = JsonFactory.fromJson(response.getJSONObject("data").toString(), MakeUpRecommendEntry.class);
		return result != null;
	}
}
