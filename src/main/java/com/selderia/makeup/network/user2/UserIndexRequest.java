/*
 * Loads the message centre home list for a user and parses the "data" array into a list of
 * UserIndex. getParams adds the user id only when one is present, and parseResponse stores the
 * list in the inherited result.
 */
package com.selderia.makeup.network.user2;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.UserIndex;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心首页
 *
 */
public class UserIndexRequest extends NetResponse {

    private String userId;

    public UserIndexRequest(String userId) {
        super("https://api.example/makeup/", "message/user/index");
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        // A null or empty userId leaves the key out rather than sending it empty.
        if (!TextUtils.isEmpty(userId)) {

            params.put("userId", userId);

        }

        return params;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {

        // A missing or non-array "data" throws JSONException.
        JSONArray dataObject = src.getJSONArray("data");

        // TypeToken keeps List<UserIndex> so Gson knows the element type.
        java.lang.reflect.Type type = new TypeToken<List<UserIndex>>() {
        }.getType();

        result = (List<UserIndex>) JsonFactory.fromJson(dataObject.toString(), type);

        return result != null;

    }

}
