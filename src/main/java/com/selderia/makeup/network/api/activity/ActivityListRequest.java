/*
 * Fetches the activity list. getParams adds isManual to the base parameters. parseResponse
 * converts the reply's data array into a List<BusinessContentEntryData> through Gson with a type
 * token and stores it in the inherited result field.
 */
package com.selderia.makeup.network.api.activity;

import com.selderia.makeup.beans.BusinessContentEntryData;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取活动列表
 */
public class ActivityListRequest extends NetResponse
{

	/**
	 * The initializer true is always replaced by the constructor argument before any use.
	 */
	private boolean isManual = true ;
	public ActivityListRequest(boolean isManual) {
		super("https://service.example/makeup/makeup/", "activity/list");
		this.isManual = isManual ;
	}


	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("isManual", String.valueOf(isManual));
		return params;
	}


	@Override
	public boolean parseResponse(JSONObject jsonObject) throws JSONException
	{
		JSONArray array = jsonObject.getJSONArray("data");
		// A Class object cannot carry the List element type, so the token subclass supplies the
		// full generic Type to JsonFactory.
		ActivityListTypeToken token = new ActivityListTypeToken(this);
		Type type = token.getType();
		List<BusinessContentEntryData> list = JsonFactory.fromJson(array.toString(), type);
		result = list;
		// An empty array still sets result to the empty list but returns false.
		return list.size() > 0;
	}
}
