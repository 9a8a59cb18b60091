/*
 * Requests the detail of one face feature by key and parses the reply's "data" object into a
 * MakeupFeatureEntry, stored in the inherited result field.
 */
package com.selderia.makeup.network.request.feature;

import com.selderia.makeup.beans.MakeupFeatureEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How to make up a face feature (featureKey): its steps.
 */
public class FeatureDetailRequest extends NetResponse {
    /**
     * Sent as given under "feature", with no emptiness check.
     */
    private String feature;

    public FeatureDetailRequest(String feature) {
        super("https://api.cosmetics.example/makeup/makeup/", "feature/detail");
        this.feature = feature;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("feature", feature);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // A reply without a "data" object throws JSONException; otherwise success depends only on
        // JsonFactory returning non-null.
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), MakeupFeatureEntry.class);
        return result != null;
    }
}
