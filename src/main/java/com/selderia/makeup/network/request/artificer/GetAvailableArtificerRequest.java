/*
 * Asks videoTeach/artificer/available for a free artificer for memberId and reads "data" into an
 * ArtificerEntity.
 */
package com.selderia.makeup.network.request.artificer;

import com.selderia.makeup.beans.ArtificerEntity;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An artificer free for a video consult now; status 1001, 1002 or 1010 says why none is.
 */
public class GetAvailableArtificerRequest extends NetResponse {
    private String memberId;

    public GetAvailableArtificerRequest(String memberId) {
        super("https://service.example/makeup/makeup/", "videoTeach/artificer/available");
        this.memberId = memberId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Sent beside the userId super adds; buildBody drops a null memberId.
        params.put("memberId", memberId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), ArtificerEntity.class);
        return result != null;
    }
}
