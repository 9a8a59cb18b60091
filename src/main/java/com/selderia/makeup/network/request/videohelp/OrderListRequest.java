/*
 * Requests one page of a member's video consult orders and parses the reply's "data" object, not
 * an array, into a VideoHelpOrderEntry.
 */
package com.selderia.makeup.network.request.videohelp;

import com.selderia.makeup.beans.VideoHelpOrderEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's video consult orders, a page at a time.
 */
public class OrderListRequest extends NetResponse {
    private String memberId;
    /**
     * Both paging values are strings passed through unchanged; nothing here converts or checks
     * them.
     */
    private String page;
    private String lastId;

    public OrderListRequest(String memberId, String page, String lastId) {
        super("https://service.example/makeup/makeup/", "videoTeach/order/list");
        this.memberId = memberId;
        this.page = page;
        this.lastId = lastId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("memberId", memberId);
        params.put("page", page);
        // lastId is put even when null or empty, unlike the optional cursor of SkillListRequest.
        params.put("lastId", lastId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // Fails with JSONException when "data" is missing; false only when JsonFactory yields
        // null.
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), VideoHelpOrderEntry.class);
        return result != null;
    }
}
