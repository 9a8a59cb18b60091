/*
 * Requests every product in one series, sending the series id and, when non-empty, the user id. It
 * then maps the reply's data object onto a CosmeticsListEntity, and a null mapping counts as
 * failure.
 */
package com.selderia.makeup.network.request;

import android.text.TextUtils;

import com.selderia.makeup.beans.newBags.CosmeticsListEntity;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

/**
 * 功能: 获取单个系列下的所有产品
 */
public class CosmeticsOfSeriesRequest extends NetResponse<CosmeticsListEntity> {

	private String seriesId;
	private String userId;

	public CosmeticsOfSeriesRequest(String seriesId, String userId) {
		super("https://api.makeup.example/makeup/", "cosmetics/listCosmeticsOfSeries");
		this.seriesId = seriesId;
		this.userId = userId;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// The series id is added with no check, unlike userId, which is skipped when null or
		// empty, so callers are expected to supply it.
		params.put("cosmeticsSeriesId", seriesId);
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		return params;
	}
	@Override
	public boolean parseResponse(org.json.JSONObject response)
			throws org.json.JSONException {
		// getJSONObject throws JSONException when data is absent or is not an object, so an array
		// or missing data fails here rather than returning false.
		result = JsonFactory.fromJson(response.getJSONObject("data").toString(),
				CosmeticsListEntity.class);

		return result != null;
	}
}
