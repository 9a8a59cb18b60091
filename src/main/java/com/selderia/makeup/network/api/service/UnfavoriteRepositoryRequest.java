/*
 * Removes a repository item from the user's favorites, the counterpart of the favorite request.
 * The constructor keeps both ids, and getParams sends them as userId and repositoryId.
 * parseResponse returns true without reading the response, so result stays unset.
 */
package com.selderia.makeup.network.api.service;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnfavoriteRepositoryRequest extends NetResponse {
    private String userId;
    private String repositoryId;

    public UnfavoriteRepositoryRequest(String userId, String repositoryId) {
        super("https://api.example/makeup/", "makeup/repository/unfavorite");
        this.userId = userId;
        this.repositoryId = repositoryId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Both values are put even when empty.
        params.put("userId", userId);
        params.put("repositoryId", repositoryId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        return true;
    }
}
