/*
 * Sends a user id to feedback/read. getParams adds userId only when it is non-empty. parseResponse
 * does not read the reply and always returns true, leaving result unset.
 */
package com.selderia.makeup.network.request.feedback;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部读完
 */
public class FeedbackReadRequest extends NetResponse {
    private String userId;

    public FeedbackReadRequest(String userId) {
        super("https://api.cosmetics.example/makeup/", "feedback/read");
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
        return true;
    }
}
