/*
 * Marks a technician as favorite via artificer/favorite, sending soaArtificerId, and reports
 * success from the data field alone.
 */
package com.selderia.makeup.network.consult;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteArtificerRequest extends NetResponse<Boolean> {

	/** 技师ID */
	private String artificerId;
	
	public FavoriteArtificerRequest(String artificerId) {
		super("https://consult.example/makeup/", "artificer/favorite");
		this.artificerId = artificerId;
	}
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("soaArtificerId", artificerId);
		return params;
	}
	
	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		// Any non-empty data text counts as success, including a JSON null, which reads back as
		// "null"; a missing key throws JSONException.
		return !TextUtils.isEmpty(responseJson.getString("data"));
	}
	

}
