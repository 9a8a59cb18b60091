/*
 * Sends a request to unfollow brands, mirroring the follow request. userId and brandIds go into
 * the superclass's parameters with no empty checks. parseResponse returns true without reading the
 * body or setting result.
 */
package com.selderia.makeup.network.api.service;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnattentionBrandsRequest extends NetResponse {
    private String userId;
    private String brandIds;

    public UnattentionBrandsRequest(String userId, String brandIds) {
        super("https://api.example/makeup/","private/order/unattention");
        this.userId = userId;
        this.brandIds = brandIds;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("userId", userId);
        params.put("brandIds", brandIds);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        return true;
    }
}
