/*
 * Fetches the details of one question for a user and parses the "data" object into a
 * MirrorQuestionDetailEntry held in the inherited result. getParams sends the user id, the
 * question id and the fixed "dlib" value.
 */
package com.selderia.makeup.network.mirror;

import com.selderia.makeup.beans.mirror.MirrorQuestionDetailEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看提问详情
 */
public class QuestionDetailRequest extends NetResponse {

    private String userId;
    private String questionId;

    public QuestionDetailRequest(String userId, String questionId) {
        super("https://api.example/makeup/", "share_mirror/questionDetail");
        this.userId = userId;
        this.questionId = questionId;
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        params.put("userId", userId);
        // "dlib" carries the same fixed "3" as the answer and question list requests.
        params.put("dlib", String.valueOf(3));
        // The question id is sent as given, with no check.
        params.put("questionId", questionId);

        return params;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {

        JSONObject dataObject = src.getJSONObject("data");

        // A missing or non-object "data" has already thrown JSONException by this point.
        result = JsonFactory.fromJson(dataObject.toString(), MirrorQuestionDetailEntry.class);

        return result != null;

    }

}
