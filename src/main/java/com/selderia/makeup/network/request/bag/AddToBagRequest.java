/*
 * Posts cosmeticsSeriesId and userId to dinosaur/bag/add; with no parseResponse override, any
 * status 0 answer counts as success.
 */
package com.selderia.makeup.network.request.bag;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

/**
 * Puts a cosmetics series into the user's makeup bag.
 */
public class AddToBagRequest extends NetResponse {
    private String cosmeticsSeriesId;
    private String userId;

    public AddToBagRequest(String cosmeticsSeriesId, String userId) {
        super("https://api.makeup.example/makeup/", "dinosaur/bag/add");
        this.cosmeticsSeriesId = cosmeticsSeriesId;
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("cosmeticsSeriesId", cosmeticsSeriesId);
        // Replaces the logged-in userId that super put; a null userId here leaves no userId in the
        // body at all.
        params.put("userId", userId);
        return params;
    }
}
