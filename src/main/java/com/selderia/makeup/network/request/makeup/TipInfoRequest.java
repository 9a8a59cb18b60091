/*
 * Fetches feature details from tip/info for one feature and maps "data" to MakeupFeatureEntry.
 * getParams adds the feature and the fixed dlib value 3, but no type. parseResponse stores the
 * bean in result and returns whether conversion produced an object.
 */
package com.selderia.makeup.network.request.makeup;

import com.selderia.makeup.beans.MakeupFeatureEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能详情
 */
public class TipInfoRequest extends NetResponse {
    private String feature;

    public TipInfoRequest(String feature) {
        super("https://api.cosmetics.example/makeup/makeup/", "tip/info");
        this.feature = feature;
    }

    public Map<String, String> getParams() {
        Map<String, String> paramsMap = super.getParams();
        paramsMap.put("feature", feature);
        paramsMap.put("dlib", String.valueOf(3));
        return paramsMap;
    }

    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), MakeupFeatureEntry.class);
        return result != null;
    }
}
