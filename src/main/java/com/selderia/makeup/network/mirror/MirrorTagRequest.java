/*
 * Requests the tag list for a user and parses the "data" array as plain strings. getParams adds
 * only the user id to the base parameters. parseResponse stores the list in the inherited result.
 */
package com.selderia.makeup.network.mirror;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MirrorTagRequest extends NetResponse {

    private String userId;

    public MirrorTagRequest(String userId) {
        super("https://api.example/makeup/", "share_mirror/findTag");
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

        // A missing or non-array "data" throws JSONException before any parsing.
        JSONArray dataObject = src.getJSONArray("data");

        // TypeToken captures List<String> so the element type survives erasure.
        java.lang.reflect.Type type = new TypeToken<List<String>>() {
        }.getType();

        result = (List<String>) JsonFactory.fromJson(dataObject.toString(), type);

        // The return is true only when JsonFactory produced a non-null list.
        return result != null;

    }

}
