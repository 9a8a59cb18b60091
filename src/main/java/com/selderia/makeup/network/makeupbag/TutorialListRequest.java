/*
 * Fetches a list of tutorials keyed by a timestamp parameter and parses the reply's data array
 * into a List<Tutorial> through its type token.
 */
package com.selderia.makeup.network.makeupbag;

import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorialListRequest extends NetResponse {
    private long timestamp;

    public TutorialListRequest(long timestamp) {
        super("https://api.example/makeup/makeup/", "tutorial/list");
        this.timestamp = timestamp;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        // The long is sent as its decimal text, so 0 becomes "0", and the key is added on every
        // call.
        map.put("timestamp", String.valueOf(timestamp));
        return map;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // Throws JSONException if data is missing or is not an array.
        JSONArray data = json.getJSONArray("data");
        Type type = new TutorialListTypeToken(this).getType();
        result = (List) JsonFactory.fromJson(data.toString(), type);
        return result != null;
    }
}
