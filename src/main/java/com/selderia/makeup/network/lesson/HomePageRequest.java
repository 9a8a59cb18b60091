/*
 * Fetches the home page feed from homePage/index, sending dlib "3" and, when one is set, the
 * casual member id; the response's "data" array is converted into a List of MakeupIndexEntry via
 * HomePageTypeToken.
 */
package com.selderia.makeup.network.lesson;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页获取数据
 */
public class HomePageRequest extends NetResponse{
	private String casualMemberId;

	public HomePageRequest(String casualMemberId) {
		super("https://api.example/makeup/makeup/", "homePage/index");
		this.casualMemberId = casualMemberId;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("dlib", String.valueOf(3));
		// TextUtils.isEmpty is true for both null and "", so either leaves the parameter out of
		// the request.
		if(!TextUtils.isEmpty(casualMemberId)){
			params.put("casualMemberId", casualMemberId);
		}
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject data) throws JSONException {
		JSONArray items = data.getJSONArray("data");
		Type type = new HomePageTypeToken(this).getType();
		result = JsonFactory.fromJson(items.toString(), type);
		return result != null;
	}
	
	
}
