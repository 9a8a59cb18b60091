/*
 * Requests the search page's recommendations with a single time parameter and parses the reply's
 * "data" object into a RecommendHot.
 */
package com.selderia.makeup.network.request.recommend;

import com.selderia.makeup.beans.RecommendHot;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hot words, series and activities for the search page, newer than updateTime (-1: the first page).
 */
public class RecommendRequest extends NetResponse {
    /**
     * Sent as decimal text, so -1 for the first page becomes "-1".
     */
    private long updateTime;

    public RecommendRequest(long updateTime) {
        super("https://api.makeup.example/makeup/", "search/recommend");
        this.updateTime = updateTime;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("updateTime", String.valueOf(updateTime));
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // Success depends on JsonFactory returning non-null; a missing "data" object throws
        // JSONException from getJSONObject.
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), RecommendHot.class);
        return result != null;
    }
}
