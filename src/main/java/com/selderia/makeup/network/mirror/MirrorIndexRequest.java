/*
 * Loads the mirror home page data for a user and a city and parses the "data" object into a
 * MirrorIndex. The constructor sets the endpoint path, getParams adds both values to the base
 * parameters, and parseResponse stores the parsed object in the inherited result.
 */
package com.selderia.makeup.network.mirror;

import com.selderia.makeup.beans.mirror.MirrorIndex;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美墙首页
 */
public class MirrorIndexRequest extends NetResponse {

    private String userId;
    private String city;

    public MirrorIndexRequest(String userId, String city) {
        super("https://api.example/makeup/", "witch_mirror/index");
        this.userId = userId;
        this.city = city;
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        params.put("userId", userId);
        // City is put as given; no default or emptiness check is applied here.
        params.put("city", city);

        return params;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {

        // getJSONObject throws JSONException when "data" is missing or is not an object, so that
        // case surfaces as an exception.
        JSONObject dataObject = src.getJSONObject("data");

        result = JsonFactory.fromJson(dataObject.toString(), MirrorIndex.class);

        return result != null;

    }

}
