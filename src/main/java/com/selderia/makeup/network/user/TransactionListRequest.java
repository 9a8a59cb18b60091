/*
 * Fetches a transaction list, optionally bounded by a timestamp, and decodes the response's "data"
 * array into a List of TransactionListEntry through a Gson type token, so the element type
 * survives erasure.
 */
package com.selderia.makeup.network.user;

import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionListRequest extends NetResponse {
    private long timestamp;

    public TransactionListRequest(long _timestamp) {
        super("https://api.makeup.example/makeup/makeup/", "user/transactionList");
        timestamp = _timestamp;
    }

    /**
     * 参数
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();

        // Zero or a negative timestamp leaves the key out of the request.
        if (timestamp > 0) {
            map.put("timestamp", String.valueOf(timestamp));
        }

        return map;
    }

    /**
     * 数据解析
     */
    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        JSONArray jsonArr = json.getJSONArray("data");
        // The token subclass carries the full generic type List<TransactionListEntry>, which a
        // plain List.class could not express.
        Type type = new TransactionListTypeToken(this).getType();
        // The cast is raw, so element types are not checked at this point.
        result = (List) JsonFactory.fromJson(jsonArr.toString(), type);

        return result == null ? false : true;
    }
}
