/*
 * Saves a product to, or removes it from, a user's collection depending on isSave, sending the
 * product, brand and series ids. The reply body is not parsed.
 */
package com.selderia.makeup.network.request;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

/**
 * 功能: 保存或取消保存产品
 */
public class SaveOrCancelRequest extends NetResponse {

	private String brandId;
	private String cosmeticsId;
	private String seriesId;
	private boolean isSave;
	private String userId;

	public SaveOrCancelRequest(String cosmeticsId, String brandId, String seriesId, boolean isSave,String userId) {
		super("https://api.makeup.example/makeup/", "cosmetics/saveOrCancel");
		this.cosmeticsId  = cosmeticsId;
		this.isSave = isSave;
		this.seriesId = seriesId;
		this.brandId = brandId;
		this.userId = userId;

	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("cosmeticsId",cosmeticsId);
		// The flag goes as the text "true" or "false".
		params.put("isSave",String.valueOf(isSave));
		params.put("brandId",brandId);
		params.put("seriesId",seriesId);

		// Only the user id is optional. The three other ids are added even when null.
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId",userId);
		}
		return params;
	}


	@Override
	public boolean parseResponse(org.json.JSONObject response) throws org.json.JSONException {


		// Any reply that reaches this method counts as success, and no result is set.
		return true;
	}
}
