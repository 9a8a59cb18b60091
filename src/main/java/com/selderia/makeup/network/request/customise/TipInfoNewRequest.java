/*
 * Requests feature details from tip/info/new for a feature and a type, and maps the reply to
 * CustomiseFeature. getParams adds both values unconditionally along with a fixed dlib value.
 * parseResponse converts the "data" object into result and returns whether conversion produced an
 * object.
 */
package com.selderia.makeup.network.request.customise;

import com.selderia.makeup.beans.customise.CustomiseFeature;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能详情
 */
public class TipInfoNewRequest extends NetResponse {
    private String feature;
    private String type;

    public TipInfoNewRequest(String feature, String type) {
        super("https://api.cosmetics.example/makeup/makeup/", "tip/info/new");
        this.feature = feature;
        this.type = type;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> paramsMap = super.getParams();
        paramsMap.put("feature", feature);
        paramsMap.put("type", type);
        // The same value, 3, is sent on every call, whatever the constructor arguments.
        paramsMap.put("dlib", String.valueOf(3));
        return paramsMap;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), CustomiseFeature.class);
        return result != null;
    }
}
