/*
 * Requests a page of the user's try-on records and parses the reply's "data" array into a List of
 * TryRecord. The only parameter is a time cursor; no user id is sent.
 */
package com.selderia.makeup.network.request.tryrecord;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.TryRecord;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The series the user tried on, updated before lastUpdateTime (-1: the newest).
 */
public class TryRecordListRequest extends NetResponse {
    /**
     * Cursor sent as decimal text; -1 asks for the newest page, and the value is not checked here.
     */
    private long lastUpdateTime;

    public TryRecordListRequest(long lastUpdateTime) {
        super("https://api.makeup.example/makeup/", "cosmetics/try/record/list");
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("lastUpdateTime", String.valueOf(lastUpdateTime));
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // getJSONArray throws JSONException for a missing or non-array "data".
        JSONArray data = json.getJSONArray("data");
        // The TypeToken gives Gson the List<TryRecord> type, which erasure would otherwise hide.
        Type type = new TypeToken<List<TryRecord>>() {}.getType();
        result = JsonFactory.fromJson(data.toString(), type);
        return result != null;
    }
}
