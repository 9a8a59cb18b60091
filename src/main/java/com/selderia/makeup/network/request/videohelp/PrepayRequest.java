/*
 * Requests the prepay data for one video consult order by id and parses the reply's "data" object
 * into a PrepayIdEntry.
 */
package com.selderia.makeup.network.request.videohelp;

import com.selderia.makeup.beans.PrepayIdEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WeChat prepay id to pay a video consult order with.
 */
public class PrepayRequest extends NetResponse {
    private String orderId;

    public PrepayRequest(String orderId) {
        super("https://service.example/makeup/makeup/", "videoTeach/order/prepay");
        this.orderId = orderId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The id is put as given, with no emptiness check.
        params.put("orderId", orderId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // Throws JSONException when "data" is absent; returns false only when JsonFactory yields
        // null.
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), PrepayIdEntry.class);
        return result != null;
    }
}
