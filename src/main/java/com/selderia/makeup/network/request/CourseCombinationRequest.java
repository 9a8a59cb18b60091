/*
 * Fetches a combined course entry for a user, sending the user id and a fixed dlib value of 3. It
 * parses the reply's data object into a PreCreateNewEntry and reports failure when that comes back
 * null.
 */
package com.selderia.makeup.network.request;

import android.content.Context;

import com.selderia.makeup.beans.newBags.PreCreateNewEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

/**
 * 功能: 获取组合课程
 */
public class CourseCombinationRequest extends NetResponse<PreCreateNewEntry> {
	
	private String secondaryId;
	private String userId;
	private Context context;
	
	public CourseCombinationRequest(Context context, String
			secondaryId, String userId) {
		super("https://api.makeup.example/makeup/",
				"cosmetics/relation/course/combination");
		this.context = context;
		this.secondaryId = secondaryId;
		this.userId = userId;
	}
	
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// userId is added with no empty check, unlike most sibling requests, so it is expected to
		// be set by the caller.
		params.put("userId", userId);
		
		params.put("dlib", "3");
		return params;
	}
	
	@Override
	public boolean parseResponse(org.json.JSONObject response)
			throws org.json.JSONException {
		// Throws JSONException if data is missing or is not an object. A null from JsonFactory
		// makes the method return false.
		result = JsonFactory.fromJson(response.getJSONObject("data").toString(),
				PreCreateNewEntry.class);
		return result != null;
	}
}
