/*
 * Asks feedback/unread for a user's unread count. getParams adds userId only when it is non-empty.
 * parseResponse stores the "data" value in result as an int.
 */
package com.selderia.makeup.network.request.feedback;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取未读数
 */
public class FeedbackUnreadRequest extends NetResponse {
    private String userId;

    public FeedbackUnreadRequest(String userId) {
        super("https://api.cosmetics.example/makeup/", "feedback/unread");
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
        // The cast unboxes an Integer, so a "data" value of another type, such as a string or a
        // Long, throws ClassCastException rather than JSONException.
        result = (int) response.get("data");
        return true;
    }
}
