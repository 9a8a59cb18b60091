/*
 * Asks the server to give a tutorial a new name, sending both the tutorial id and the name along
 * with the parent's parameters.
 */
package com.selderia.makeup.network.makeupbag;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TutorialRenameRequest extends NetResponse {
    private String tutorialId;
    private String name;

    public TutorialRenameRequest(String tutorialId, String name) {
        super("https://api.example/makeup/makeup/", "tutorial/rename");
        this.tutorialId = tutorialId;
        this.name = name;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        map.put("tutorialId", tutorialId);
        map.put("name", name);
        return map;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // Always true, because the body is not inspected; any reply that reaches parsing counts as
        // a completed rename.
        return true;
    }
}
