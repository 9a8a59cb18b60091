/*
 * Requests the new makeup method list for one product and user, always sending dlib 3. It parses
 * the reply's data object into a MakeupNewListEntry and fails when that is null.
 */
package com.selderia.makeup.network.request;

import com.selderia.makeup.beans.newBags.MakeupNewListEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

/**
 * 功能: 根据产品获取新的妆容方法列表
 */
public class MakeupNewListRequest extends NetResponse<MakeupNewListEntry > {
	
	private String cosmeticsId;
	private String userId;
	
	public MakeupNewListRequest(String cosmeticsId, String userId) {
		super("https://api.makeup.example/makeup/makeup/",
				"method/new/list");
		this.cosmeticsId = cosmeticsId;
		this.userId = userId;
	}
	
	@Override
	public Map<String, String> getParams() {
		Map<String, String> param = super.getParams();
		// All three values are added with no empty check, unlike sibling requests that skip a
		// blank userId, so both ids are expected to be set by the caller.
		param.put("cosmeticsId", cosmeticsId);
		param.put("userId", userId);
		param.put("dlib", "3");
		return param;
	}
	
	@Override
	public boolean parseResponse(org.json.JSONObject response)
			throws org.json.JSONException {
		result = JsonFactory.fromJson(response.getJSONObject("data").toString(),
				MakeupNewListEntry.class);
		
		return result != null;
	}
	
}
