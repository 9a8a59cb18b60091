/*
 * Fetches the details of one message by its id and parses the "data" object into a UserPage stored
 * in the inherited result.
 */
package com.selderia.makeup.network.user2;

import com.selderia.makeup.beans.UserPage;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 *
 */
public class UserPageRequest extends NetResponse {

    private String messageId;

    public UserPageRequest(String messageId) {
        super("https://api.example/makeup/", "message/user/info");
        this.messageId = messageId;
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        // The message id is the only parameter this class adds, and it is not checked.
        params.put("messageId", messageId);

        return params;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {

        // A missing or non-object "data" throws JSONException before any parsing.
        JSONObject dataObject = src.getJSONObject("data");

        result = JsonFactory.fromJson(dataObject.toString(), UserPage.class);

        // The return is true only when JsonFactory produced a non-null object.
        return result != null;

    }

}
