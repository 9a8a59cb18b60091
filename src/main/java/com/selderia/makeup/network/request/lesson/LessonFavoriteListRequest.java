/*
 * Fetches favourite entries from lesson/list/favorite as a List<FavoritMakeUpEntry>. getParams
 * always sends count, and sends timestamp only when it is positive. parseResponse converts the
 * "data" array through FavoriteListTypeToken and returns false only when conversion gives null.
 */
package com.selderia.makeup.network.request.lesson;

import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏列表
 */
public class LessonFavoriteListRequest extends NetResponse {
    private long timestamp;
    private int count;

    public LessonFavoriteListRequest(long timestamp, int count) {
        super("https://api.cosmetics.example/makeup/makeup/", "lesson/list/favorite");
        this.timestamp = timestamp;
        this.count = count;
    }

    public Map<String, String> getParams() {
        Map<String, String> paramsMap = super.getParams();
        // Both -1 and 0 are left out here, while a timestamp of 5 is sent as "5".
        if (timestamp > 0) {
            paramsMap.put("timestamp", String.valueOf(timestamp));
        }
        paramsMap.put("count", String.valueOf(count));
        return paramsMap;
    }

    public boolean parseResponse(JSONObject response) throws JSONException {
        JSONArray jsonArray = response.getJSONArray("data");
        Type type = new FavoriteListTypeToken().getType();
        result = JsonFactory.fromJson(jsonArray.toString(), type);
        return result != null;
    }
}
