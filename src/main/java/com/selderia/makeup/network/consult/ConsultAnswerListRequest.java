/*
 * Fetches a page of a technician's answered consultations from ask/consult/artificer/answer/list;
 * the three-argument constructor adds a paging position that getParams sends only when set, and
 * parseResponse maps data into a ConsultHotQuestionEntry.
 */
package com.selderia.makeup.network.consult;

import com.selderia.makeup.beans.ConsultHotQuestionEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultAnswerListRequest extends NetResponse<ConsultHotQuestionEntry> {

	private long timestamp;
	private int lastConsultType;
	private String artificerId;

	/**
	 * Leaves timestamp at zero, so the request carries only soaArtificerId and asks for the first
	 * page.
	 */
	public ConsultAnswerListRequest(String artificerId) {
		super("https://consult.example/makeup/", "ask/consult/artificer/answer/list");
		this.artificerId = artificerId;
	}

	public ConsultAnswerListRequest(String artificerId, long timestamp, int lastConsultType) {
		super("https://consult.example/makeup/", "ask/consult/artificer/answer/list");
		this.artificerId = artificerId;
		this.timestamp = timestamp;
		this.lastConsultType = lastConsultType;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();

		params.put("soaArtificerId", artificerId);
		// lastConsultType travels only alongside a positive timestamp: (id, 1500, 3) sends both,
		// (id, 0, 3) sends neither.
		if (timestamp > 0) {
			params.put("timestamp", String.valueOf(timestamp));
			params.put("lastConsultType", String.valueOf(lastConsultType));
		}

		return params;
	}

	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		JSONObject data = responseJson.getJSONObject("data");
		result = JsonFactory.fromJson(data.toString(), ConsultHotQuestionEntry.class);
		return result != null;
	}
}
