/*
 * Loads feedback replies from feedback/list/new as a list of Reply. getParams leaves out timestamp
 * when it is 0 and leaves out userId when it is empty. parseResponse reads the "data" array and
 * converts it through ReplyListTypeToken, whose generic type gives the converter the element type
 * List<Reply>.
 */
package com.selderia.makeup.network.request.feedback;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版回复列表
 */
public class FeedbackListRequest extends NetResponse {
    private long timestamp;
    private String userId;

    public FeedbackListRequest(long timestamp, String userId) {
        super("https://api.cosmetics.example/makeup/", "feedback/list/new");
        this.timestamp = timestamp;
        this.userId = userId;
    }

    public Map<String, String> getParams() {
        Map<String, String> paramsMap = super.getParams();
        // Only 0 means "no timestamp"; any other value, including a negative one, is sent as
        // decimal text.
        if (0 != timestamp) {
            paramsMap.put("timestamp", String.valueOf(timestamp));
        }
        if (!TextUtils.isEmpty(userId)) {
            paramsMap.put("userId", userId);
        }
        return paramsMap;
    }

    public boolean parseResponse(JSONObject response) throws JSONException {
        JSONArray jsonArray = response.getJSONArray("data");
        Type type = new ReplyListTypeToken().getType();
        result = JsonFactory.fromJson(jsonArray.toString(), type);
        // Returns true whenever "data" is an array, even if conversion returned null.
        return true;
    }
}
