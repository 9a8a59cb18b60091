/*
 * Saves a consultation through ask/consult/same/save with consultId, payType and an optional
 * cardId, and for payType 1 maps the returned data object into a PrepayId.
 */
package com.selderia.makeup.network.consult;

import android.text.TextUtils;

import com.selderia.makeup.nativeJs.bean.PrepayId;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SameConsultSaveRequest extends NetResponse<PrepayId> {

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
	public SameConsultSaveRequest(String consultId, int payType, String cardId) {
		super("https://consult.example/makeup/", "ask/consult/same/save");
		this.consultId = consultId;
		this.payType = payType;
		this.cardId = cardId;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("consultId", consultId);
		params.put("payType", String.valueOf(payType));
		// cardId is added only when neither null nor empty.
		if(!TextUtils.isEmpty(cardId))
			params.put("cardId", cardId);
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		// Only payType 1 reads data; any other value returns success without touching the
		// response, so result is not assigned.
		if (payType == 1) {
			// For payType 1 a missing or non-object data field throws JSONException.
			JSONObject data = responseJson.getJSONObject("data");
			if (data != null && payType == 1) {
				result = JsonFactory.fromJson(data.toString(), PrepayId.class);
			}
		}
		return true;
	}

}
