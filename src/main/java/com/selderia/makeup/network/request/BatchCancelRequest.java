/*
 * Sends a batch removal for one user to cosmetics/batchCancel, carrying JSON arrays of cosmetic
 * ids and series ids. Each value goes into the request only when it is present, and the reply body
 * is never read.
 */
package com.selderia.makeup.network.request;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.selderia.makeup.network.NetResponse;

import java.util.Map;

/**
 * 功能: 批量删除
 */
public class BatchCancelRequest extends NetResponse {

	private JsonArray cosmeticIds;
	private JsonArray seriesIds;
	private String userId;

	public BatchCancelRequest(String userId,JsonArray cosmeticIds,JsonArray seriesIds) {
		super("https://api.makeup.example/makeup/", "cosmetics/batchCancel");
		this.cosmeticIds = cosmeticIds;
		this.seriesIds = seriesIds;
		this.userId = userId;

	}

	@Override
	public boolean parseResponse(org.json.JSONObject response) throws org.json.JSONException {
		// Returns true without looking at the body, so this request never sets a result.
		return true;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		// Each array is sent as its JSON text under the key cosmeticsIds, so two ids become
		// ["a","b"]. A null or empty array leaves the key out entirely.
		if (cosmeticIds != null && cosmeticIds.size() > 0) {
			params.put("cosmeticsIds", String.valueOf(cosmeticIds));
		}
		if (seriesIds != null && seriesIds.size() > 0) {
			params.put("seriesIds", String.valueOf(seriesIds));
		}
		return params;
	}

}
