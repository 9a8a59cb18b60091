/*
 * Requests a WeChat prepay id for an order from pay/wechat/getPrepayId, sending the order id with
 * the parent's parameters and converting the "data" object into a PrepayId.
 */
package com.selderia.makeup.network.studyshow;

import com.selderia.makeup.nativeJs.bean.PrepayId;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取微信预支付ID请求封装类
 * 
 * 
 */
public class PrepayIdRequest extends NetResponse {

	private String orderId;

	/**
	 * 构造方法
	 */
	public PrepayIdRequest(String orderId) {
		super("https://api.example/makeup/", "pay/wechat/getPrepayId");
		this.orderId = orderId;
	}

	/**
	 * 获取url请求参数
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("orderId", orderId);
		return params;
	}

	/**
	 * 解析返回的json数据
	 */
	@Override
	public boolean parseResponse(JSONObject data) throws JSONException {
		result = JsonFactory.fromJson(data.getJSONObject("data").toString(),
				PrepayId.class);
		// False when the converter yields null; a missing "data" object throws JSONException
		// instead.
		return result != null;
	}

}
