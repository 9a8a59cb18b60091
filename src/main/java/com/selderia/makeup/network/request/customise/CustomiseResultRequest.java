/*
 * Fetches a user's customisation result from customise/result. getParams adds userId only when it
 * is non-empty, so a null or empty id sends just the base parameters. parseResponse converts the
 * "data" object to CustomiseResult and stores it in result.
 */
package com.selderia.makeup.network.request.customise;

import android.text.TextUtils;

import com.selderia.makeup.beans.customise.CustomiseResult;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取定制结果
 */
public class CustomiseResultRequest extends NetResponse {
    private String userId;

    public CustomiseResultRequest(String userId) {
        super("https://api.cosmetics.example/makeup/", "customise/result");
        this.userId = userId;
    }

    public Map<String, String> getParams() {
        Map<String, String> paramsMap = super.getParams();
        if (!TextUtils.isEmpty(userId)) {
            paramsMap.put("userId", userId);
        }
        return paramsMap;
    }

    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), CustomiseResult.class);
        // Returns true whenever the "data" object was present, so result may still be null after
        // conversion.
        return true;
    }
}
