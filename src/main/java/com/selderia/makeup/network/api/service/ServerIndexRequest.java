/*
 * Loads the service home page. getParams adds userId when it is non-empty, plus a fixed dlib
 * value. parseResponse maps the data object into a ServiceIndexBean kept in result.
 */
package com.selderia.makeup.network.api.service;

import android.text.TextUtils;

import com.selderia.makeup.beans.v260Beans.ServiceIndexBean;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务首页
 */
public class ServerIndexRequest extends NetResponse {
    private String userId;

    /**
     * 构造器
     *
     * @param userId
     */
    public ServerIndexRequest(String userId) {
        // The base address includes an extra makeup/ segment compared with most other requests in
        // this package.
        super("https://api.example/makeup/makeup/", "server/index");
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        if (!TextUtils.isEmpty(userId))
            params.put("userId", userId);
        // dlib is String.valueOf(3), the same "3" that the course combination request sends as a
        // literal.
        params.put("dlib", String.valueOf(3));
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), ServiceIndexBean.class);
        return result != null;
    }
}
