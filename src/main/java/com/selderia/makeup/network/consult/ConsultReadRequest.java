/*
 * Sends a read notice for a user to ask/consult/read with userId, type and an optional consultId;
 * the response body is not inspected.
 */
package com.selderia.makeup.network.consult;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultReadRequest extends NetResponse<Object> {

	/**
	 * userid
	 */
	public String userId;
	/**
	 * type
	 */
	public int type;
	/**
	 * consultId
	 */
	public String consultId;

	public ConsultReadRequest(String userId, int type,String consultId) {
		super("https://consult.example/makeup/", "ask/consult/read");
		this.userId=userId;
		this.type=type;
		this.consultId=consultId;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("userId",userId);
		params.put("type",String.valueOf(type));
		// consultId is left out when null or empty, while userId and type are put on every
		// request.
		if(!TextUtils.isEmpty(consultId))
			params.put("consultId",consultId);
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		// Every response that reaches here counts as success.
		return true;
	}
}
