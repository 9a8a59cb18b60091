/*
 * Fetches one question's details from ask/consult/detail by consultId and maps the data object
 * into a QuestionDetailsEntry held in result.
 */
package com.selderia.makeup.network.consult;

import com.selderia.makeup.beans.QuestionDetailsEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求代表问题详情的网络请求接口,用户可以调用该方法来进行请求并处理返回结果
 *
 */
public class ConsultDetailRequest extends NetResponse<QuestionDetailsEntry> {
	/**
	 * 问题ID
	 */
	private String consultId;


	/**
	 * @param consultId 问题id
	 */
	public ConsultDetailRequest(String consultId) {
		super("https://consult.example/makeup/", "ask/consult/detail");
		this.consultId = consultId;
	}

	/**
	 * 获取请求参数
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// String.valueOf turns a null consultId into the text "null", so the key is always
		// present.
		params.put("consultId",  String.valueOf(consultId));
		return params;
	}


	/**
	 * 解析返回结果 ,true表示解析成功
	 */
	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		JSONObject data = responseJson.getJSONObject("data");
		result = JsonFactory.fromJson(data.toString(), QuestionDetailsEntry.class);
		// A null mapping result reports failure; a missing data object throws JSONException.
		return result != null;
	}

}
