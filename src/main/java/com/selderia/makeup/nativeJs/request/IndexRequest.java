/*
 * Asks app/index/native for the home page. When the "data" object reads into a NativeJsIndex, it
 * is saved in shared preferences under MakeupNativeJsProtocol before it becomes the result.
 */
package com.selderia.makeup.nativeJs.request;

import android.content.Context;
import android.text.TextUtils;

import com.selderia.makeup.nativeJs.bean.NativeJsIndex;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;
import com.selderia.makeup.util.SharePrefUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home page made of H5 parts; the answer is kept as MakeupNativeJsProtocol to show when offline.
 */
public class IndexRequest extends NetResponse {
    private Context context;
    private String casualMemberId;
    private String city;

    public IndexRequest(Context context, String casualMemberId, String city) {
        super("https://api.cosmetics.example/makeup/makeup/", "app/index/native");
        this.context = context;
        this.casualMemberId = casualMemberId;
        this.city = city;
    }

    @Override
    public Map<String, String> getParams() {
        // super adds userId when a user is logged in; a null or empty casualMemberId or city is
        // left out of the body.
        Map<String, String> params = super.getParams();
        if (!TextUtils.isEmpty(casualMemberId)) {
            params.put("casualMemberId", casualMemberId);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        NativeJsIndex index = JsonFactory.fromJson(json.getJSONObject("data").toString(), NativeJsIndex.class);
        if (index != null) {
            // Saved only when the read succeeds and only when parseResponse runs, which
            // NetResponse skips for an HttpResponseListener.
            SharePrefUtil.saveObj(context, "MakeupNativeJsProtocol", index);
        }
        result = index;
        // false makes NetResponse deliver a BAD_ANSWER error instead of success.
        return index != null;
    }
}
