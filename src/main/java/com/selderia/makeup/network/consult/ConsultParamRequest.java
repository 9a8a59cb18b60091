/*
 * Fetches consultation parameters from ask/consult/param, sending only what the superclass's
 * getParams supplies, and maps the data object into a ConsultParamEntry.
 */
package com.selderia.makeup.network.consult;

import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultParamRequest extends NetResponse<ConsultParamEntry> {

    public ConsultParamRequest() {
        super("https://consult.example/makeup/", "ask/consult/param");
    }

    /**
     * 解析返回结果 ,true表示解析成功
     */
    @Override
    public boolean parseResponse(JSONObject responseJson) throws JSONException {
        // A missing data object throws JSONException rather than reporting false.
        JSONObject data = responseJson.getJSONObject("data");
        result = JsonFactory.fromJson(data.toString(), ConsultParamEntry.class);
        return result != null;
    }
}
