/*
 * Submits an appraisal text for one answer to ask/consult/appraise, sending answerId and appraise,
 * and reports success without storing a result.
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
public class ConsultAppraiseRequest extends NetResponse<Object> {
	/**
	 * 评价
	 */
	private String appraise;
	/**
	 * 答案ID
	 */
	private String answerId;
	/**
	 * @param id 答案ID
	 * @param appraise 评价
	 */
	public ConsultAppraiseRequest(String id, String appraise) {
		super("https://consult.example/makeup/", "ask/consult/appraise");
		this.appraise = appraise;
		this.answerId = id;
	}
	/**
	 * 获取请求参数
	 *
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("answerId", answerId);
		params.put("appraise", appraise);
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		// getString throws JSONException when data is absent; a JSON null reads back as the text
		// "null", which the check below filters out.
		String string = responseJson.getString("data");
		if (!TextUtils.isEmpty(string)&&!string.equals("null")) {
			// A data value that is non-empty text but not an object makes getJSONObject throw
			// JSONException.
			JSONObject data = responseJson.getJSONObject("data");
			if (data != null) {
			}
		}
		return true;
	}
}
