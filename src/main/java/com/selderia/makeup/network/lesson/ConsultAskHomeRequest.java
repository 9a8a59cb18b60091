/*
 * Fetches data from the ask/consult/index path, sending only the parent's default parameters, and
 * converts the response's "data" object into a ConsultAskHomeQuestionEntry.
 */
package com.selderia.makeup.network.lesson;

import com.selderia.makeup.beans.v245Beans.ConsultAskHomeQuestionEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问框首页接口
 */
public class ConsultAskHomeRequest extends NetResponse{

	public ConsultAskHomeRequest() {
		super("https://api.example/makeup/", "ask/consult/index");
	}

	/**
	 * 整理请求参数
	 */
	@Override
	public Map<String, String> getParams() {
		return super.getParams();
	}

	@Override
	public boolean parseResponse(JSONObject data) throws JSONException {
		// getJSONObject throws JSONException if "data" is absent or not an object; success means
		// the converter produced a non-null entry.
		result = JsonFactory.fromJson(data.getJSONObject("data").toString(), ConsultAskHomeQuestionEntry.class);
		return result != null;
	}
	
	
}
