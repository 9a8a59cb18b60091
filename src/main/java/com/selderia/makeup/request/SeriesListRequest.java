/*
 * Requests the series of one brand and parses the reply's "data" object into a SeriesListEntity.
 * The optional userId is added only when non-empty.
 */
package com.selderia.makeup.request;

import android.text.TextUtils;

import com.selderia.makeup.beans.dinosaur.SeriesListEntity;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The series of a cosmetics brand, to choose for the bag.
 */
public class SeriesListRequest extends NetResponse {
    private String brandId;
    private String userId;

    public SeriesListRequest(String brandId, String userId) {
        super("https://api.makeup.example/makeup/", "dinosaur/series/list");
        this.brandId = brandId;
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // brandId is always put, even when null or empty.
        params.put("brandId", brandId);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves userId out.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // A missing "data" object throws JSONException; false only when JsonFactory yields null.
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), SeriesListEntity.class);
        return result != null;
    }
}
