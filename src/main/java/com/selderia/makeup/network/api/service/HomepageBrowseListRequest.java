/*
 * Queries a personal home page browse list. getParams turns the query type, timestamp and count
 * into string parameters. parseResponse reads data as a JSON array and maps it to a List of
 * UserInfoEntry.
 */
package com.selderia.makeup.network.api.service;

import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询个人主页浏览列表
 */
public class HomepageBrowseListRequest extends NetResponse {
  
    private long timestamp;
    private int queryType;
    private int count;

    public HomepageBrowseListRequest(int queryType, long timestamp, int count) {
        super("https://api.example/makeup/makeup/", "user/homepageBrowseList");
        this.timestamp = timestamp;
        this.count = count;
        this.queryType = queryType;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();

        // A timestamp of zero or less is left out, so 0 sends no timestamp key, while 1700 is sent
        // as "1700".
        if(timestamp > 0) {
            params.put("timestamp", String.valueOf(timestamp));            
        }
      
        params.put("count", String.valueOf(count));
        params.put("queryType", String.valueOf(queryType));

        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        JSONArray array = response.getJSONArray("data");

        // The TypeToken subclass keeps the generic List<UserInfoEntry> type at runtime, which a
        // plain List.class could not express.
        Type type = new BrowseTypeToken().getType();

        result = JsonFactory.fromJson(array.toString(), type);
        return result != null;
    }
}
