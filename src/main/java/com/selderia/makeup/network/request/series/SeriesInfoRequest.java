/*
 * Requests one cosmetics series by id and parses the reply's "data" object into a
 * MakeupCosmeticsSeriesEntity held in the inherited result field.
 */
package com.selderia.makeup.network.request.series;

import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsSeriesEntity;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cosmetics series with its cosmetics (colours).
 */
public class SeriesInfoRequest extends NetResponse {
    private String seriesId;

    public SeriesInfoRequest(String seriesId) {
        super("https://api.makeup.example/makeup/", "cosmetics/series/info");
        this.seriesId = seriesId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // seriesId is always put, even when null or empty.
        params.put("seriesId", seriesId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // Fails with JSONException when "data" is missing; returns false only when JsonFactory
        // yields null.
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), MakeupCosmeticsSeriesEntity.class);
        return result != null;
    }
}
