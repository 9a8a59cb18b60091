/*
 * Sends a delete call for one tutorial, identified by the id given at construction, and treats any
 * reply that reaches parsing as success.
 */
package com.selderia.makeup.network.makeupbag;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TutorialDeleteRequest extends NetResponse {
    private String tutorialId;

    public TutorialDeleteRequest(String tutorialId) {
        super("https://api.example/makeup/makeup/", "tutorial/delete");
        this.tutorialId = tutorialId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        map.put("tutorialId", tutorialId);
        return map;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // Returns true without reading the body, so the reply needs no data field.
        return true;
    }
}
