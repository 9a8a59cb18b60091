package com.selderia.makeup.network.user2;

import com.selderia.makeup.beans.UserPageMessage;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心分页
 *
 */
public class UserPageMessageRequest extends NetResponse {

    private int classify;
    private long timestamp;

    public UserPageMessageRequest(int classify, long timestamp) {
        super("https://api.example/makeup/", "message/user/page");
        this.classify = classify;
        this.timestamp = timestamp;
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        // The category number is sent as decimal text.
        params.put("classify", String.valueOf(classify));

        // Any nonzero timestamp is sent, negatives included, while the mirror list requests
        // require a positive one. A timestamp of 0 leaves the key out.
        if (0L != this.timestamp) {

            params.put("timestamp", String.valueOf(this.timestamp));

        }

        return params;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {

        JSONObject dataObject = src.getJSONObject("data");

        result = JsonFactory.fromJson(dataObject.toString(), UserPageMessage.class);

        return result != null;

    }

}
