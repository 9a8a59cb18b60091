/*
 * Requests one page of search results for a keyword and parses the reply's "data" object into a
 * ResultsDocumentList.
 */
package com.selderia.makeup.network.request.search;

import com.selderia.makeup.beans.search.ResultsDocumentList;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page (from 1) of what matches keyword.
 */
public class SearchResultRequest extends NetResponse {
    private String keyword;
    /**
     * Page number sent as decimal text. Counting starts at 1, so the first call passes 1, not 0,
     * and nothing here checks the range.
     */
    private int pageIndex;

    public SearchResultRequest(String keyword, int pageIndex) {
        super("https://api.makeup.example/makeup/", "search/result");
        this.keyword = keyword;
        this.pageIndex = pageIndex;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("keyword", keyword);
        params.put("pageIndex", String.valueOf(pageIndex));
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // A missing "data" object throws JSONException; otherwise false only when JsonFactory
        // yields null.
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), ResultsDocumentList.class);
        return result != null;
    }
}
