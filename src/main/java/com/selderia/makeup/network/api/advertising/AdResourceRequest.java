/*
 * Requests one ad resource matched to the device screen. The screen width and height, plus fixed
 * platform and flag values, go out as parameters. The reply's data object is mapped to
 * OpenAdvertisingData and stored in result.
 */
package com.selderia.makeup.network.api.advertising;

import com.selderia.makeup.beans.OpenAdvertisingData;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdResourceRequest extends NetResponse{

	private int screenWidth;
	private int screenHeight;
	
	
	public AdResourceRequest(int screenWidth, int screenHeight) {
		super("https://service.example/makeup/", "ad/resource/getOne");
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("screenWidth", String.valueOf(screenWidth));
		params.put("screenHeight", String.valueOf(screenHeight));
		// platform and flag are always sent as the string "1", whatever the constructor received.
		params.put("platform", String.valueOf(1));
		params.put("flag", String.valueOf(1));
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject jsonObject) throws JSONException {
		result = JsonFactory.fromJson(jsonObject.getJSONObject("data").toString(), OpenAdvertisingData.class);
		// Returns true even when the mapping yields null; only a missing or non-object data field
		// stops it, because getJSONObject then throws JSONException.
		return true;
	}
	
	
}
