/*
 * Fetches one page of questions for a user and parses the "data" array into a list of
 * UploadQuestion. This is the same bean that UploadQuestionRequest returns for a single upload.
 * getParams sends the user id, the fixed "dlib" value and, for later pages, a timestamp.
 */
package com.selderia.makeup.network.mirror;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.mirror.UploadQuestion;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页查看提问信息集合
 */
public class QuestionListRequest extends NetResponse {

    private String userId;
    private long timestamp;

    public QuestionListRequest(String userId, long timestamp) {
        super("https://api.example/makeup/", "share_mirror/questionList");
        this.userId = userId;
        this.timestamp = timestamp;
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        params.put("userId", userId);
        params.put("dlib", String.valueOf(3));

        // Only a positive timestamp is sent, so passing 0 asks for the list without a timestamp
        // key.
        if (0L < timestamp) {

            params.put("timestamp", String.valueOf(timestamp));

        }

        return params;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {

        JSONArray dataObject = src.getJSONArray("data");

        // TypeToken keeps the List<UploadQuestion> element type that erasure would otherwise drop.
        java.lang.reflect.Type type = new TypeToken<List<UploadQuestion>>() {
        }.getType();

        result = (List<UploadQuestion>) JsonFactory.fromJson(dataObject.toString(), type);

        // The return is true only when JsonFactory produced a non-null list.
        return result != null;

    }

}
