/*
 * Requests a page of the user's mirror reports and parses the "data" array into a List of
 * MirrorAnalysedEntry. getParams sends the user id and the time cursor. parseResponse needs the
 * TypeToken so that Gson keeps the element type.
 */
package com.selderia.makeup.network.request.mirror;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.mirror.MirrorAnalysedEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's mirror reports, older than lastCreateTime (0: the newest).
 */
public class MirrorListRequest extends NetResponse {
    private String userId;
    /**
     * Sent as decimal text. Here 0 asks for the newest page, not -1 as in the favourite and
     * try-record lists.
     */
    private long lastCreateTime;

    public MirrorListRequest(String userId, long lastCreateTime) {
        super("https://api.example/makeup/", "witch_mirror/list");
        this.userId = userId;
        this.lastCreateTime = lastCreateTime;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("userId", userId);
        params.put("lastCreateTime", String.valueOf(lastCreateTime));
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // getJSONArray throws JSONException if "data" is absent or not an array, so such a reply
        // never reaches the parse.
        JSONArray data = json.getJSONArray("data");
        Type type = new TypeToken<List<MirrorAnalysedEntry>>() {}.getType();
        result = JsonFactory.fromJson(data.toString(), type);
        // False only when JsonFactory gives back null.
        return result != null;
    }
}
