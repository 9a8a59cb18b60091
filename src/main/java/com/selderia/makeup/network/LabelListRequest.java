/*
 * Pages through question labels from ask/consult/tag/list. The one-argument constructor asks for
 * the first count labels; the three-argument one passes the createTime and consultNum of the last
 * label shown as the cursor.
 */
package com.selderia.makeup.network;

import android.text.TextUtils;
import com.selderia.makeup.beans.LabelListEntry;
import com.selderia.makeup.util.JsonFactory;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Question labels, count at a time, after the createTime/consultNum cursor of the last one shown.
 */
public class LabelListRequest extends NetResponse {
    private int count;
    private String createTime;
    private String consultNum;

    public LabelListRequest(int count) {
        super("https://consult.example/makeup/", "ask/consult/tag/list");
        this.count = count;
    }

    public LabelListRequest(int count, String createTime, String consultNum) {
        this(count);
        this.createTime = createTime;
        this.consultNum = consultNum;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // count is always sent, e.g. 20 as "20"; the cursor fields go only when non-empty, so an
        // empty cursor asks for the first page.
        params.put("count", String.valueOf(count));
        if (!TextUtils.isEmpty(createTime)) {
            params.put("createTime", createTime);
        }
        if (!TextUtils.isEmpty(consultNum)) {
            params.put("consultNum", consultNum);
        }
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), LabelListEntry.class);
        // A missing "data" object throws and becomes a BAD_ANSWER error.
        return result != null;
    }
}
