/*
 * Fetches ranking details for a user and a city and parses the "data" object into a
 * MirrorRankingIndex. It sends the same two parameters as MirrorIndexRequest but targets the
 * rank-score path. parseResponse stores the result in the inherited field.
 */
package com.selderia.makeup.network.mirror;

import com.selderia.makeup.beans.mirror.MirrorRankingIndex;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页排名明细
 */
public class MirrorRankingRequest extends NetResponse {

    private String userId;
    private String city;

    public MirrorRankingRequest(String userId, String city) {
        super("https://api.example/makeup/", "mirror/rankScore");
        this.userId = userId;
        this.city = city;
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        params.put("userId", userId);
        // Both values are put unchecked, so a null city is passed straight to the map.
        params.put("city", city);

        return params;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {

        JSONObject dataObject = src.getJSONObject("data");

        result = JsonFactory.fromJson(dataObject.toString(), MirrorRankingIndex.class);

        // The return is true only when JsonFactory produced a non-null object.
        return result != null;

    }

}
