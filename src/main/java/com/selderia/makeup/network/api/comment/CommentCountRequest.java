/*
 * Fetches the comment count for the item named by from and fromId. The reply's data must be an
 * int, which is boxed into result.
 */
package com.selderia.makeup.network.api.comment;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentCountRequest extends NetResponse {

	private int from;
	private String fromId;

	public CommentCountRequest(int from, String fromId) {
		super("https://service.example/makeup/", "comment/count");
		this.from = from;
		this.fromId = fromId;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("from", String.valueOf(from));
		params.put("fromId", fromId);
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject jsonObject) throws JSONException {
		result = jsonObject.getInt("data");
		// Returns true whenever getInt succeeds; a missing or non-numeric data throws
		// JSONException instead of returning false.
		return true;
	}
}
