/*
 * Sends the study call for one tutorial and turns the reply's data object into a
 * MakeLastPageEntry.
 */
package com.selderia.makeup.network.makeupbag;

import com.selderia.makeup.beans.makeupBag.MakeLastPageEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TutorialStudyRequest extends NetResponse {
    private String tutorialId;

    public TutorialStudyRequest(String tutorialId) {
        super("https://api.example/makeup/makeup/", "tutorial/study");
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
        // getJSONObject throws JSONException when data is absent or is not an object, so parsing
        // ends before result is set.
        JSONObject data = json.getJSONObject("data");
        result = JsonFactory.fromJson(data.toString(), MakeLastPageEntry.class);
        return result != null;
    }
}
