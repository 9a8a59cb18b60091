/*
 * Uploads a user's score, with the position when one is known, and parses the reply into a
 * MirrorScoreEntity. The constructor converts the AMapLocation into coordinate strings. getParams
 * sends them only when set, and parseResponse stores the parsed "data" object in the inherited
 * result.
 */
package com.selderia.makeup.network.mirror;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.selderia.makeup.beans.mirror.MirrorScoreEntity;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传分数
 */
public class UploadScoreRequest extends NetResponse {

    private String userId;
    private float score;
    private String longitude;
    private String latitude;

    public UploadScoreRequest(String userId, float score, AMapLocation location) {

        super("https://api.example/makeup/", "witch_mirror/uploadScore");

        this.userId = userId;
        this.score = score;

        // Without a location both coordinate strings stay null. With one, both are set, even when
        // they are "0.0".
        if (null != location) {

            this.longitude = Double.toString(location.getLongitude());
            this.latitude = Double.toString(location.getLatitude());

        }

    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        params.put("userId", userId);
        // The float becomes decimal text, so 87.5f is sent as "87.5".
        params.put("score", String.valueOf(score));

        if (!TextUtils.isEmpty(longitude)) {

            params.put("longitude", longitude);

        }

        // This check also tests longitude. Because the constructor sets both coordinates together,
        // both keys are sent or neither is.
        if (!TextUtils.isEmpty(longitude)) {

            params.put("latitude", latitude);

        }

        return params;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {

        JSONObject dataObject = src.getJSONObject("data");

        result = JsonFactory.fromJson(dataObject.toString(), MirrorScoreEntity.class);

        return result != null;

    }

}
