/*
 * Asks the server to release a technician by id through videoTeach/releaseArtificer; the id is the
 * only parameter added to the parent's ones.
 */
package com.selderia.makeup.network.studyshow;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 释放技师请求
 */
public class ArtificerReleaseRequest extends NetResponse {

	private String artificerId;
	
	public ArtificerReleaseRequest(String artificerId) {
		super("https://api.example/makeup/makeup/", "videoTeach/releaseArtificer");
		this.artificerId = artificerId;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params=super.getParams();
		params.put("artificerId", artificerId);
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject data) throws JSONException {
		// The response body is not read; reaching this method counts as success and result is not
		// assigned.
		return true;
	}
	
}
