/*
 * Requests every series under one brand for a pack type, sending both ids and, when non-empty, the
 * user id. It reads data as a JSON array and turns it into a List<SeriesEntity> using the type
 * from SeriesListToken.
 */
package com.selderia.makeup.network.request;

import android.text.TextUtils;

import com.selderia.makeup.beans.newBags.SeriesEntity;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 功能: 根据包类型和品牌获取该品牌下的所有系列
 */
public class SeriesOfBrandRequest extends NetResponse<List<SeriesEntity>> {

	private String packType;
	private String userId;
	private String brandId;

	/**
	 * The parameter order is packType, brandId, userId. Swapping the two string ids at a call site
	 * would still compile but send the wrong values.
	 */
	public SeriesOfBrandRequest(String packType,String brandId, String userId) {
		super("https://api.makeup.example/makeup/", "cosmetics/listSeriesOfBrand");
		this.packType = packType;
		this.userId = userId;
		this.brandId = brandId;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("cosmeticsPackType",packType);
		params.put("cosmeticsBrandId",brandId);
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		return params;
	}

	@Override
	public boolean parseResponse(org.json.JSONObject response)
			throws org.json.JSONException {
		// Throws JSONException when data is missing or is not an array.
		org.json.JSONArray seriesList = response.getJSONArray("data");
		// The token only provides the List<SeriesEntity> type, so that Gson builds SeriesEntity
		// elements rather than generic maps.
		Type listType = new SeriesListToken(this).getType();
		result = JsonFactory.fromJson(seriesList.toString(), listType);
		return result != null;
	}
}
