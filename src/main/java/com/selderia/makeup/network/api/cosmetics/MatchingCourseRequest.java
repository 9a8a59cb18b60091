/*
 * Looks up the course matched to a given course id. The constructor stores userId and courseId.
 * getParams always sends courseId and sends userId only when it is non-empty. parseResponse
 * deserializes the data object into a MakeUpCourseHomeEntry kept in result.
 */
package com.selderia.makeup.network.api.cosmetics;

import android.text.TextUtils;

import com.selderia.makeup.beans.v250Beans.MakeUpCourseHomeEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchingCourseRequest extends NetResponse {
    private String userId;
    private String courseId;

    public MatchingCourseRequest(String userId, String courseId) {
        super("https://api.example/makeup/","cosmetics/pack/getMatchingCourse");
        this.userId = userId;
        this.courseId = courseId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        if (!TextUtils.isEmpty(userId))
            params.put("userId", userId);
        // courseId has no empty check, so the key is added whatever value the constructor
        // received.
        params.put("courseId", courseId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), MakeUpCourseHomeEntry.class);
        return result != null;
    }
}
