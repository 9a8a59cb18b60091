/*
 * Loads home page data from app/index/newer into a MakeupIndexEntry and can cache it in shared
 * preferences. Each constructor sets at most one of sort, context or casualMemberId. getParams
 * sends sort when it is present and turns caching off in that case. parseResponse saves the entry
 * under "MakeupIndexProtocol" only when caching is on and a context exists, so getParams must run
 * before parsing for the flag to match the request.
 */
package com.selderia.makeup.network.request.makeup;

import android.content.Context;
import android.text.TextUtils;

import com.selderia.makeup.beans.MakeupIndexEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;
import com.selderia.makeup.util.SharePrefUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页刷新
 */
public class IndexNewerRequest extends NetResponse {
    private String sort;
    private Context context;
    /**
     * getParams overwrites this flag: false when a sort was sent, true otherwise.
     */
    private boolean cacheEnabled = true;
    private boolean saveEnabled = true;
    private String casualMemberId;

    public IndexNewerRequest(long sort) {
        super("https://api.cosmetics.example/makeup/makeup/", "app/index/newer");
        // Stored as decimal text, so any value, including 0 (which becomes "0"), counts as set and
        // disables caching.
        this.sort = String.valueOf(sort);
    }

    public IndexNewerRequest() {
        super("https://api.cosmetics.example/makeup/makeup/", "app/index/newer");
    }

    /**
     * Only this constructor supplies the context needed for the cache write, and since it sets no
     * sort, its results are saved.
     */
    public IndexNewerRequest(Context context) {
        super("https://api.cosmetics.example/makeup/makeup/", "app/index/newer");
        this.context = context;
    }

    public IndexNewerRequest(String casualMemberId) {
        super("https://api.cosmetics.example/makeup/makeup/", "app/index/newer");
        this.casualMemberId = casualMemberId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> paramsMap = super.getParams();
        paramsMap.put("dlib", String.valueOf(3));
        // 游客id
        if (!TextUtils.isEmpty(casualMemberId)) {
            paramsMap.put("casualMemberId", casualMemberId);
        }
        // 刷一组新首页数据
        if (!TextUtils.isEmpty(sort)) {
            paramsMap.put("sort", sort);
            cacheEnabled = false;
        } else {
            cacheEnabled = true;
        }
        return paramsMap;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        MakeupIndexEntry temp = JsonFactory.fromJson(response.getJSONObject("data").toString(), MakeupIndexEntry.class);
        if (temp != null) {
            if (cacheEnabled && context != null) {
                SharePrefUtil.saveObj(context, "MakeupIndexProtocol", temp);
            }
        }
        result = temp;
        return result != null;
    }
}
