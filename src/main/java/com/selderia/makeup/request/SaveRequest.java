/*
 * Saves the chosen series into the user's bag. getParams sends the series ids text unchanged and
 * adds userId only when it is non-empty. No reply parsing is done here.
 */
package com.selderia.makeup.request;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

/**
 * Saves the series chosen (a JSON array of ids) into the user's bag.
 */
public class SaveRequest extends NetResponse {
    private String seriesIds;
    private String userId;

    public SaveRequest(String seriesIds, String userId) {
        super("https://api.makeup.example/makeup/", "dinosaur/bag/save");
        this.seriesIds = seriesIds;
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // seriesIds goes out as one string; the caller must build the JSON array text, and nothing
        // here checks its form.
        params.put("seriesIds", seriesIds);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves userId out.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        return params;
    }
}
