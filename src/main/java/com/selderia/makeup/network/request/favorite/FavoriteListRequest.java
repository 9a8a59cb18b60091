/*
 * Asks for one page of the user's favourite cosmetics and parses the reply into a list. getParams
 * adds the user id and the time cursor to the superclass map. parseResponse reads the "data" array
 * into a List of CosmeticsOfSeries through a Gson TypeToken.
 */
package com.selderia.makeup.network.request.favorite;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cosmetics the user keeps as favourites, older than lastCreateTime (-1: the newest).
 */
public class FavoriteListRequest extends NetResponse {
    private String userId;
    /**
     * Time cursor sent as decimal text, so -1 becomes "-1"; nothing here checks its range.
     */
    private long lastCreateTime;

    public FavoriteListRequest(String userId, long lastCreateTime) {
        super("https://api.makeup.example/makeup/", "cosmetics/favorite/list");
        this.userId = userId;
        this.lastCreateTime = lastCreateTime;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("userId", userId);
        params.put("lastCreateTime", String.valueOf(lastCreateTime));
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or not an array, so such a
        // reply fails here before any parsing.
        JSONArray data = json.getJSONArray("data");
        // The anonymous TypeToken subclass keeps the element type, which a plain List.class would
        // lose to erasure.
        Type type = new TypeToken<List<CosmeticsOfSeries>>() {}.getType();
        result = JsonFactory.fromJson(data.toString(), type);
        // False only when JsonFactory gives back null.
        return result != null;
    }
}
