/*
 * Exchanges a code via ask/consult/card/exchange and maps the returned data array into a list of
 * ChoiceQuestionCardEntry.
 */
package com.selderia.makeup.network.consult;

import com.selderia.makeup.beans.ChoiceQuestionCardEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardExchangeRequest extends NetResponse<List<ChoiceQuestionCardEntry>> {
	private String code;

	public CardExchangeRequest(String code) {
		super("https://consult.example/makeup/", "ask/consult/card/exchange");
		this.code = code;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();

		// The code is put as given, without an empty check.
		params.put("code", code);
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		JSONArray data = responseJson.getJSONArray("data");
		// The type token keeps the List element type that a class literal would erase, so the
		// mapping builds ChoiceQuestionCardEntry items.
		Type list = new CardExchangeTypeToken().getType();
		result = JsonFactory.fromJson(data.toString(), list);
		// Success is reported whatever the mapping returns; a missing or non-array data field
		// throws JSONException instead.
		return true;
	}
}
