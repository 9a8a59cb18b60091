/*
 * Fetches the combination tutorials for one cosmetic product. The constructor stores the product
 * and user ids, getParams adds them with a fixed dlib of "3" to the parent's parameters, and
 * parseResponse converts the "data" object into a PreCreateNewEntry.
 */
package com.selderia.makeup.network.lesson;

import android.content.Context;

import com.selderia.makeup.beans.newBags.PreCreateNewEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取该化妆品的组合教程
 */
public class CosmeticsCombinationRequest extends NetResponse{
	private String cosmeticsId;
	private String userId;
	private Context context;

	public CosmeticsCombinationRequest(Context context, String cosmeticsId, String userId) {

		super("https://api.example/makeup/", "cosmetics/relation/course/combination");
		this.context = context;
		this.cosmeticsId = cosmeticsId;
		this.userId = userId;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("cosmeticsId", cosmeticsId);
		params.put("userId", userId);
		// dlib is always the literal "3", the same value several other requests in this package
		// send.
		params.put("dlib", "3");
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject data) throws JSONException {
		result = JsonFactory.fromJson(data.getJSONObject("data").toString(), PreCreateNewEntry.class);
		return result != null;
	}
	
	
}
