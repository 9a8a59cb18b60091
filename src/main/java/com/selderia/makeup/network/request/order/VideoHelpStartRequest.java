/*
 * Reports an answered video consult call with the member, the caller and the start time, and
 * parses the reply's "data" object into a VideoHelpCreateOrderEntry.
 */
package com.selderia.makeup.network.request.order;

import com.selderia.makeup.beans.VideoHelpCreateOrderEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an answered video consult call; the answer is the order it opens.
 */
public class VideoHelpStartRequest extends NetResponse {
    private String memberId;
    private String callerId;
    /**
     * Sent as decimal text from String.valueOf; nothing here converts its unit.
     */
    private long startTime;

    public VideoHelpStartRequest(String memberId, String callerId, long startTime) {
        super("https://service.example/makeup/makeup/", "videoTeach/order/create");
        this.memberId = memberId;
        this.callerId = callerId;
        this.startTime = startTime;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // All three values are put unconditionally, so a null id is stored in the map as null
        // rather than left out.
        params.put("memberId", memberId);
        params.put("callerId", callerId);
        params.put("startTime", String.valueOf(startTime));
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // A reply without a "data" object throws JSONException; false only when JsonFactory gives
        // null.
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), VideoHelpCreateOrderEntry.class);
        return result != null;
    }
}
