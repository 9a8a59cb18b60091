/*
 * Lists consultation cards of one type from ask/consult/card/list and maps the data object into
 * ChoiceQuestionCardBeans.
 */
package com.selderia.makeup.network.consult;

import com.selderia.makeup.beans.ChoiceQuestionCardBeans;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答服务相关的网络请求
 *
 */

public class ConsultCardListRequest extends NetResponse<ChoiceQuestionCardBeans> {


	private int cardType;



	/**
	 * @param cardType 卡片类型
	 */
	public ConsultCardListRequest(int cardType) {
		super("https://consult.example/makeup/", "ask/consult/card/list");
		this.cardType = cardType;

	}



	/**
	 * cardType stays at its default of 0 here, and getParams still sends it as cardType=0.
	 */
	public ConsultCardListRequest() {
		super("https://consult.example/makeup/", "ask/consult/card/list");
	}

	/**
	 * 获取请求参数
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// cardType is sent on every request, with no check on its value.
		params.put("cardType", String.valueOf(cardType));
		return params;
	}

	/**
	 * 解析返回结果 ,true表示解析成功
	 */
	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		JSONObject data = responseJson.getJSONObject("data");
		result = JsonFactory.fromJson(data.toString(), ChoiceQuestionCardBeans.class);
		// Success means the mapping produced a non-null ChoiceQuestionCardBeans; a missing data
		// object throws JSONException instead.
		return result != null;

	}
}
