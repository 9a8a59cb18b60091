/*
 * Fetches unread consultation information for a user and maps the response's "data" object to a
 * ConsultUnRead in result.
 */
package com.selderia.makeup.network.user;

import android.text.TextUtils;

import com.selderia.makeup.beans.consult.ConsultUnRead;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnreadConsultRequest extends NetResponse {
    private String userId;

    public UnreadConsultRequest(String _userId) {
        super("https://api.makeup.example/makeup/", "ask/consult/unread");

        userId = _userId;
    }

    /**
     * 参数
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();

        // A null or empty userId is left out rather than sent blank.
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }

        return map;
    }

    /**
     * 数据解析
     */
    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        result = JsonFactory.fromJson(
                json.getJSONObject("data").toString()
                , ConsultUnRead.class);

        // Unlike most requests here, success is reported even when parsing yields null, so result
        // may be null after a successful call.
        return true;
    }
}
