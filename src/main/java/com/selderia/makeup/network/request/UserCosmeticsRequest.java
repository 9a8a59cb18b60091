/*
 * Fetches the user's saved products, adding the user id only when it is non-empty. It reads the
 * reply's data array and converts it into a List<CosmeticsOfSeriesHome> through the type captured
 * by CosmeticsOfSeriesHomeToken.
 */
package com.selderia.makeup.network.request;

import android.text.TextUtils;

import com.selderia.makeup.beans.newBags.CosmeticsOfSeriesHome;
import com.selderia.makeup.util.JsonFactory;
import com.selderia.makeup.network.NetResponse;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 功能: 我的产品
 */
public class UserCosmeticsRequest extends NetResponse<List<CosmeticsOfSeriesHome>> {


	private String userId;

	public UserCosmeticsRequest(String userId) {
		super("https://api.makeup.example/makeup/", "cosmetics/listCosmeticsOfUser");
		this.userId = userId;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		return params;
	}

	@Override
	public boolean parseResponse(org.json.JSONObject response)
			throws org.json.JSONException {

		// getJSONArray throws JSONException if data is absent or is not an array.
		org.json.JSONArray seriesConsList = response.getJSONArray("data");
		// The token supplies the full generic list type. A raw List would leave the elements as
		// generic maps instead of CosmeticsOfSeriesHome objects.
		Type listType = new CosmeticsOfSeriesHomeToken(this).getType();
		result = JsonFactory.fromJson(seriesConsList.toString(), listType);

		return true;
	}
}
