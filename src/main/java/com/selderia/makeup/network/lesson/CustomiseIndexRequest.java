/*
 * Loads the customise home page for a user and city: both values are stored at construction, sent
 * with dlib "3" on top of the parent's parameters, and the response's "data" object is converted
 * into a CustomiseIndexEntry.
 */
package com.selderia.makeup.network.lesson;

import com.selderia.makeup.beans.v245Beans.CustomiseIndexEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制首页接口
 */
public class CustomiseIndexRequest extends NetResponse{
	private String userId;
	private String city;

	public CustomiseIndexRequest(String userId, String city) {
		super("https://api.example/makeup/", "customise/index");
		this.userId = userId;
		this.city = city;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("userId", userId);
		params.put("city", city);
		params.put("dlib", String.valueOf(3));
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject data) throws JSONException {
		// Returns false when the conversion yields null; a missing "data" object throws
		// JSONException instead.
		result = JsonFactory.fromJson(data.getJSONObject("data").toString(), CustomiseIndexEntry.class);
		return result != null;
	}
	
	
	
	
}
