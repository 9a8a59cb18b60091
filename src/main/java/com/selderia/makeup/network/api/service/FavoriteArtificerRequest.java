/*
 * Marks an artificer as a favorite. The single id given to the constructor is sent under the key
 * soaArtificerId, and no user id is added here. parseResponse returns true without reading the
 * body.
 */
package com.selderia.makeup.network.api.service;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteArtificerRequest extends NetResponse {
    private String artificerId;

    public FavoriteArtificerRequest(String artificerId) {
        super("https://api.example/makeup/", "artificer/favorite");
        this.artificerId = artificerId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("soaArtificerId", artificerId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        return true;
    }
}
