/*
 * Sends otherUserId and userId, then maps the reply's data object to a HomePageEntry in result.
 * Returns false when that mapping yields null.
 */
package com.selderia.makeup.network.api.comment;

import com.selderia.makeup.beans.HomePageEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserShowRequest extends NetResponse{

	private String otherUserId ;
	private String userId ;

	/**
	 * otherUserId comes first here. Swapping the two arguments sends each id under the other's
	 * key.
	 */
	public UserShowRequest(String otherUserId ,String userId) {
		super("https://service.example/makeup/makeup/", "user/showNew");
		this.otherUserId = otherUserId;
		this.userId = userId;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("otherUserId", otherUserId);
		params.put("userId", userId);
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject jsonObject) throws JSONException {
		result = JsonFactory.fromJson(jsonObject.getJSONObject("data").toString(), HomePageEntry.class);
		return result != null;
	}
}
