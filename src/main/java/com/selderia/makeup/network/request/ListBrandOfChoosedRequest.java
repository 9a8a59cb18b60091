/*
 * Requests the brands a user has already chosen for one pack type, sending the pack type and, when
 * non-empty, the user id. It parses data into a ListBrandOfChoosed and fails when that is null.
 */
package com.selderia.makeup.network.request;

import android.text.TextUtils;

import com.selderia.makeup.beans.newBags.ListBrandOfChoosed;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

/**
 * 功能: 获取用户已选的品牌
 */
public class ListBrandOfChoosedRequest extends NetResponse<ListBrandOfChoosed> {

	private String packType;
	private String userId;

	public ListBrandOfChoosedRequest(String packType, String userId) {
		super("https://api.makeup.example/makeup/",
				"cosmetics/listBrandOfChoosed");
		this.packType = packType;
		this.userId = userId;
	}
	
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// The pack type is added without a check, so callers are expected to supply it.
		params.put("cosmeticsPackType", packType);
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		return params;
	}

	@Override
	public boolean parseResponse(org.json.JSONObject response) throws org.json.JSONException {
		// Throws JSONException when data is missing or is not an object.
		result = JsonFactory.fromJson(response.getJSONObject("data").toString(), ListBrandOfChoosed.class);
		return result != null;
	}
}
