/*
 * Sets a question's open flag through ask/consult/open/set by sending consultId and open, and
 * stores no result.
 */
package com.selderia.makeup.network.consult;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求接口,用户可以调用该方法来进行请求并处理返回结果
 * 
 */
public class ConsultOpenSetRequest extends NetResponse<Object> {

	private Integer open;
	/**
	 * 问题ID
	 */
	private String consultId;

	/**
	 * @param consultId 问题ID
	 * @param open open
	 */
	public ConsultOpenSetRequest(String consultId, Integer open) {
		super("https://consult.example/makeup/", "ask/consult/open/set");
		this.open = open;
		this.consultId = consultId;
	}

	/**
	 * 获取请求参数
	 *
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("consultId", consultId);
		// String.valueOf on a null Integer gives the text "null", so open is always present in the
		// parameters.
		params.put("open", String.valueOf(open));
		return params;
	}

	/**
	 * 解析返回结果 ,总是返回true
	 */
	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		// A missing data key throws JSONException; a JSON null reads as "null" and, like an empty
		// string, skips the object read.
		String string = responseJson.getString("data");
		if (!TextUtils.isEmpty(string)&&!string.equals("null")) {
			// Non-empty data that is not a JSON object makes this call throw JSONException.
			JSONObject data = responseJson.getJSONObject("data");
			if (data != null) {
			}
		}
		return true;
	}
}
