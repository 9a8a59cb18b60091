/*
 * Builds the fix-makeup call for one user and turns the reply into a list of FixMakeupEntry. The
 * constructor fixes the endpoint path and stores both values. getParams adds them to the base
 * parameters, and parseResponse reads the "data" array into the inherited result field.
 */
package com.selderia.makeup.network.mirror;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.mirror.FixMakeupEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修妆接口
 */
public class FixMakeupRequest extends NetResponse {

    private String userId;

    /**
     * Passed to the server unchanged under the same key; nothing here splits or checks it.
     */
    private String cosmeticsPackTypes;

    public FixMakeupRequest(

            String userId, String cosmeticsPackTypes

    ) {

        super("https://api.example/makeup/", "witch_mirror/fixMakeup");

        this.userId = userId;
        this.cosmeticsPackTypes = cosmeticsPackTypes;

    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        params.put("userId", userId);
        params.put("cosmeticsPackTypes", cosmeticsPackTypes);

        return params;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {

        // getJSONArray throws JSONException when "data" is missing or is not an array, so that
        // case fails by exception rather than by a false return.
        JSONArray dataObject = src.getJSONArray("data");

        // The anonymous TypeToken subclass keeps the List<FixMakeupEntry> element type, which a
        // plain class literal would lose to erasure.
        java.lang.reflect.Type type = new TypeToken<List<FixMakeupEntry>>() {
        }.getType();

        result = (List<FixMakeupEntry>) JsonFactory.fromJson(dataObject.toString(), type);

        return result != null;

    }

}
