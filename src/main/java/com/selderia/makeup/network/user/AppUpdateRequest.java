/*
 * Requests app update details and parses the response's "data" object into an UpdateEntry kept in
 * the inherited result field.
 */
package com.selderia.makeup.network.user;

import com.selderia.makeup.beans.UpdateEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateRequest extends NetResponse {
    public AppUpdateRequest() {
        super("https://api.makeup.example/makeup/", "app/applyupdate/read");
    }

    /**
     * 数据解析
     */
    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), UpdateEntry.class);

        // Success is reported only when parsing produced a non-null object.
        return result == null ? false : true;
    }
}
