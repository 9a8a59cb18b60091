/*
 * Fetches the exclusive technician and user pairing from ask/consult/exclusive/artificer with an
 * optional timestamp, and maps data into an ArtificerAndUserEntry.
 */
package com.selderia.makeup.network.consult;

import com.selderia.makeup.beans.v260Beans.ArtificerAndUserEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExclusiveArtificerRequest extends  NetResponse<com.selderia.makeup.beans.v260Beans.ArtificerAndUserEntry>  {
	private Long timestamp;

	public ExclusiveArtificerRequest(Long timestamp) {
		super("https://consult.example/makeup/", "ask/consult/exclusive/artificer");
		this.timestamp = timestamp;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();

		// Only null and 0 are dropped; unlike a > 0 test, a negative timestamp is still sent.
		if (timestamp != null && !timestamp.equals(0L))
			params.put("timestamp", String.valueOf(timestamp));

		return params;
	}

	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		JSONObject data = responseJson.getJSONObject("data");
		result = JsonFactory.fromJson(data.toString(), ArtificerAndUserEntry.class);
		// A null mapping reports failure; a missing data object throws JSONException.
		return result != null;	
	}
}
