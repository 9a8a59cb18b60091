/*
 * Requests the radar chart scores for one user and parses the "data" array into a list of
 * RadarScore. getParams adds only the user id to the base parameters, and parseResponse stores the
 * list in the inherited result.
 */
package com.selderia.makeup.network.mirror;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.mirror.RadarScore;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 雷达图数据
 */
public class RadarScoreRequest extends NetResponse {

    private String userId;

    public RadarScoreRequest(String userId) {
        super("https://api.example/makeup/", "witch_mirror/radarScore");
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        params.put("userId", userId);

        return params;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {

        // A missing or non-array "data" throws JSONException instead of returning false.
        JSONArray dataObject = src.getJSONArray("data");

        // The anonymous TypeToken subclass preserves List<RadarScore> for Gson despite erasure.
        java.lang.reflect.Type type = new TypeToken<List<RadarScore>>() {
        }.getType();

        result = (List<RadarScore>) JsonFactory.fromJson(dataObject.toString(), type);

        return result != null;

    }

}
