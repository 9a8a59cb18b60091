/*
 * Requests a list of technicians from artificer/list, optionally paged by a timestamp, and parses
 * the data object into an ArtificersListEntry.
 */
package com.selderia.makeup.network.consult;

import com.selderia.makeup.beans.technician.ArtificersListEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 追问技师列表
 * 
 */
public class ArtificerListRequest extends NetResponse<ArtificersListEntry> {

	private float distance;
	private long timestamp;
	private int count;

	public ArtificerListRequest(){
		super("https://consult.example/makeup/", "artificer/list");
	}

	/**
	 * Passing a timestamp of zero or less behaves like the no-argument constructor, since
	 * getParams drops it.
	 */
	public ArtificerListRequest(long timestamp) {
		super("https://consult.example/makeup/", "artificer/list");
		this.timestamp = timestamp;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();

		// Only positive values are sent: new ArtificerListRequest(1500) yields timestamp=1500 and
		// isOneToOne=true, while the no-argument form sends only isOneToOne.
		if (timestamp > 0)
			params.put("timestamp", String.valueOf(timestamp));
		if (count > 0)
			params.put("count", String.valueOf(count));

		// isOneToOne is sent as the text true on every request.
		params.put("isOneToOne", String.valueOf(true));

		return params;
	}

	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		JSONObject data = responseJson.getJSONObject("data");
		// 如果成功的接收到ArtificersListEntry返回true
		result = JsonFactory.fromJson(data.toString(), ArtificersListEntry.class);
		// Success means the JSON mapping gave a non-null entry.
		return result != null;
	}

}
