/*
 * Requests the state of one video consult order by id and parses the reply's "data" object into a
 * VideoHelpOrderItemEntry.
 */
package com.selderia.makeup.network.request.videohelp;

import com.selderia.makeup.beans.VideoHelpOrderItemEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The state of a video consult order (status 0: not paid).
 */
public class OrderStatusRequest extends NetResponse {
    private String orderId;

    public OrderStatusRequest(String orderId) {
        super("https://service.example/makeup/makeup/", "videoTeach/order/status");
        this.orderId = orderId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The id is put as given, even when null or empty.
        params.put("orderId", orderId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // A missing "data" object throws JSONException; otherwise false only when JsonFactory
        // returns null.
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), VideoHelpOrderItemEntry.class);
        return result != null;
    }
}
