/*
 * Asks the server whether there is new activity, sending isAfterPop as a string parameter. It then
 * reads data.count from the reply into both count and the inherited result field, so getCount
 * returns 0 until parseResponse has run.
 */
package com.selderia.makeup.network.api.activity;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询是否有新的活动
 */
public class ActivityCheckRequest extends NetResponse {

	private boolean isAfterPop ;

	private int count;
	private String remark;

	public ActivityCheckRequest(boolean isAfterPop) {
		super("https://service.example/makeup/makeup/", "activity/check");
		this.isAfterPop = isAfterPop ;
	}


	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("isAfterPop", String.valueOf(isAfterPop));
		return params;
	}

	public int getCount() {
		return count;
	}

	@Override
	public boolean parseResponse(JSONObject jsonObject) throws JSONException {
		count = jsonObject.getJSONObject("data").getInt("count");
		result = count;
		
		// A count of 0 still returns true; only a negative count returns false, and a missing data
		// or count throws JSONException from getJSONObject or getInt.
		return count >= 0;
	}
}
