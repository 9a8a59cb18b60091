/*
 * Fetches one page of answers for a user and parses the "data" object into a MirrorAnswerListEntry
 * held in the inherited result. The timestamp selects the page.
 */
package com.selderia.makeup.network.mirror;

import com.selderia.makeup.beans.mirror.MirrorAnswerListEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页查看回答列表
 */
public class MirrorAnswerListRequest extends NetResponse {

    private String userId;
    private long timestamp;

    public MirrorAnswerListRequest(String userId, long timestamp) {
        super("https://api.example/makeup/", "share_mirror/answerList");
        this.userId = userId;
        this.timestamp = timestamp;
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        params.put("userId", userId);
        // "dlib" is always sent as the fixed text "3".
        params.put("dlib", String.valueOf(3));

        // Only a positive timestamp is sent, so 0 or a negative value requests the list with no
        // timestamp key at all.
        if (0L < this.timestamp) {

            params.put("timestamp", String.valueOf(this.timestamp));

        }

        return params;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {

        JSONObject dataObject = src.getJSONObject("data");

        result = JsonFactory.fromJson(dataObject.toString(), MirrorAnswerListEntry.class);

        // Success means JsonFactory returned a non-null object.
        return result != null;

    }

}
