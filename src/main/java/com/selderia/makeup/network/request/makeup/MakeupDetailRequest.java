/*
 * Requests the makeup methods for one cosmetic and parses the "data" object into a
 * MakeupNewListEntry. cosmeticsId is always sent. userId and seriesId are added only when they are
 * non-empty, so the same request works with or without either of them.
 */
package com.selderia.makeup.network.request.makeup;

import android.text.TextUtils;

import com.selderia.makeup.beans.newBags.MakeupNewListEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The makeup methods for a cosmetic of a series, to try it on.
 */
public class MakeupDetailRequest extends NetResponse {
    private String cosmeticsId;
    private String userId;
    private String seriesId;

    public MakeupDetailRequest(String cosmeticsId, String userId, String seriesId) {
        super("https://api.makeup.example/makeup/makeup/", "method/new/list");
        this.cosmeticsId = cosmeticsId;
        this.userId = userId;
        this.seriesId = seriesId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("cosmeticsId", cosmeticsId);
        // TextUtils.isEmpty covers null and "": a caller passing either for userId sends no userId
        // key at all, and the same holds for seriesId below.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        if (!TextUtils.isEmpty(seriesId)) {
            params.put("seriesId", seriesId);
        }
        // The same fixed "dlib" text that the lesson requests send.
        params.put("dlib", "3");
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // A missing "data" object throws JSONException; false is returned only when JsonFactory
        // yields null.
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), MakeupNewListEntry.class);
        return result != null;
    }
}
