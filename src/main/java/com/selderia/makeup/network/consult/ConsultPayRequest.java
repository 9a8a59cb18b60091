/*
 * Starts payment of a consultation through ask/consult/pay and, when the server returns a data
 * object, maps it into a PrepayId held in result.
 */
package com.selderia.makeup.network.consult;

import android.text.TextUtils;

import com.selderia.makeup.nativeJs.bean.PrepayId;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求接口,用户可以调用该方法来进行请求并处理返回结果
 * 
 */
public class ConsultPayRequest extends NetResponse<PrepayId> {
	
	/** 咨询Id */
	private String consultId;
	
	/** 支付类型 */
	private int payType;
	
	/** 卡片Id */
	private String cardId;

	/**
	 * @param consultId 咨询Id
	 * @param payType 支付类型
	 * @param cardId 卡片Id
	 */
	public ConsultPayRequest(String consultId, int payType, String cardId) {
		super("https://consult.example/makeup/", "ask/consult/pay");
		this.consultId = consultId;
		this.payType = payType;
		this.cardId = cardId;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("consultId", consultId);
		// payType is sent as its decimal text on every request; cardId is added only when it is
		// neither null nor empty.
		params.put("payType", String.valueOf(payType));
		if(!TextUtils.isEmpty(cardId))
			params.put("cardId", cardId);
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		// Empty data or a JSON null, which reads back as the text "null", leaves result unassigned
		// yet still reports success.
		String string = responseJson.getString("data");
		if (!TextUtils.isEmpty(string)&&!string.equals("null")) {
			// Data that is non-empty text but not an object makes this call throw JSONException.
			JSONObject data = responseJson.getJSONObject("data");
			if (data != null) {
				result = JsonFactory.fromJson(data.toString(), PrepayId.class);
			}
		}
		return true;
	}

}
