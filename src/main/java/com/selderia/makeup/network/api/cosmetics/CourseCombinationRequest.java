/*
 * Requests the course combination for a cosmetics series. getParams adds seriesId, userId and a
 * fixed dlib value of "3" to the superclass's parameters. parseResponse turns the data object into
 * a PreCreateNewEntry held in result.
 */
package com.selderia.makeup.network.api.cosmetics;

import android.content.Context;

import com.selderia.makeup.beans.newBags.PreCreateNewEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程搭配网络请求
 */
public class CourseCombinationRequest extends NetResponse {
    private Context context;

    private String seriesId;
    private String userId;

    public CourseCombinationRequest(Context context, String seriesId, String userId) {
        super("https://api.example/makeup/","cosmetics/relation/course/combination");
        this.context = context;

        this.seriesId = seriesId;
        this.userId = userId;}

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();

        // Unlike the empty checks in the other cosmetics requests, seriesId and userId are put as
        // given, so both keys are present even when the values are null or empty.
        params.put("seriesId",seriesId);
        params.put("userId",userId);
        params.put("dlib", "3");

        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), PreCreateNewEntry.class);
        return result != null;
    }
}
