/*
 * Reports the end of a video consult call for an order and parses the reply's "data" object into a
 * VideoHelpFinishEntry.
 */
package com.selderia.makeup.network.request.videocall;

import com.selderia.makeup.beans.VideoHelpFinishEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the end of a video consult call; the answer holds the order to pay.
 */
public class VideoHelpFinishRequest extends NetResponse {
    private String orderId;
    private long endTime;
    /**
     * Sent as decimal text under "type"; the meaning of its values is not defined here.
     */
    private int type;

    public VideoHelpFinishRequest(String orderId, long endTime, int type) {
        super("https://service.example/makeup/makeup/", "videoTeach/order/finish");
        this.orderId = orderId;
        this.endTime = endTime;
        this.type = type;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // orderId, endTime and type are all put unconditionally, so a null orderId is stored as
        // null in the map.
        params.put("orderId", orderId);
        params.put("endTime", String.valueOf(endTime));
        params.put("type", String.valueOf(type));
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // A missing "data" object throws JSONException; otherwise success means JsonFactory
        // returned an entry.
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), VideoHelpFinishEntry.class);
        return result != null;
    }
}
