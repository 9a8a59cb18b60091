/*
 * Lists favorited technicians from artificer/favoriteList in pages set by a timestamp and count,
 * mapping data into an ArtificersListEntry.
 */
package com.selderia.makeup.network.consult;

import com.selderia.makeup.beans.technician.ArtificersListEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteArtificerListRequest extends NetResponse<ArtificersListEntry> {
	private long timestamp;
	private int count;
	
	public FavoriteArtificerListRequest( long timestamp,int count) {
		super("https://consult.example/makeup/", "artificer/favoriteList");
		this.timestamp = timestamp;
		this.count = count;
	}
	
	@Override
    public Map<String, String> getParams()  {
        Map<String,String> params = super.getParams();

        // A timestamp of zero or less is left out, so (0, 20) sends only count=20.
        if (timestamp > 0)
            params.put("timestamp", String.valueOf(timestamp));

            // count is sent on every request, including 0 or a negative value.
            params.put("count", String.valueOf(count));
       
        return params;
    }
	
	@Override
    public boolean parseResponse(JSONObject responseJson) throws JSONException {
        JSONObject data = responseJson.getJSONObject("data");
        result = JsonFactory.fromJson(data.toString(), ArtificersListEntry.class);
        // A null mapping reports failure; a missing data object throws JSONException.
        return result != null;
    }
}
