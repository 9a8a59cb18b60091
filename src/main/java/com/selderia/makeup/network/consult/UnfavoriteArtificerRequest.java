/*
 * Removes a technician from favorites via artificer/unfavorite, sending soaArtificerId, and
 * reports success from the data field alone.
 */
package com.selderia.makeup.network.consult;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnfavoriteArtificerRequest extends NetResponse<Boolean> {

	/** 技师ID */
	private String artificerId;
	
	public UnfavoriteArtificerRequest(String artificerId) {
		super("https://consult.example/makeup/", "artificer/unfavorite");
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
		// Non-empty data text, including a JSON null read back as "null", counts as success; a
		// missing key throws JSONException.
		return !TextUtils.isEmpty(responseJson.getString("data"));
	}
	

}
