/*
 * Submits an appraisal text for a question to ask/consult/same/appraise, sending consultId and
 * appraise, and stores no result.
 */
package com.selderia.makeup.network.consult;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SameConsultAppraiseRequest extends NetResponse<Object> {

    /**
     * 评价
     */
    private String appraise;
    /**
     * 问题ID
     */
    private String consultId;

    /**
     * @param id       问题ID
     * @param appraise 评价
     */
    public SameConsultAppraiseRequest(String id, String appraise) {
        super("https://consult.example/makeup/", "ask/consult/same/appraise");
        this.appraise = appraise;
        this.consultId = id;
    }

    /**
     * 获取请求参数
     */
    @Override
    public Map<String, String> getParams() {
        // Both values are put without null or empty checks.
        Map<String, String> params = super.getParams();
        params.put("consultId", consultId);
        params.put("appraise", appraise);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject responseJson) throws JSONException {
        // A missing data key throws JSONException; empty text or a JSON null, which reads as
        // "null", skips the object read.
        String string = responseJson.getString("data");
        if (!TextUtils.isEmpty(string) && !string.equals("null")) {
            // Non-empty data that is not a JSON object makes this call throw JSONException.
            JSONObject data = responseJson.getJSONObject("data");
            if (data != null) {
            }
        }
        return true;
    }
}
