/*
 * Sends a punch-clock call for one user, and getParams adds only the user id to the base
 * parameters.
 */
package com.selderia.makeup.network.mirror;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打卡
 */
public class PunchClockRequest extends NetResponse {

    private String userId;

    public PunchClockRequest(String userId) {
        super("https://api.example/makeup/", "witch_mirror/punchClock");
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

        // The "data" object is fetched only to require that it exists as an object. Its contents
        // are dropped, and any reply that passes returns true.
        src.getJSONObject("data");

        return true;

    }

}
