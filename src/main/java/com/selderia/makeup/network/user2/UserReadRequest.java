/*
 * Marks one message as read by sending its message id and sequence id on top of the base
 * parameters. The reply is not inspected: parseResponse returns true for any object and stores
 * nothing in result.
 */
package com.selderia.makeup.network.user2;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserReadRequest extends NetResponse {

    private String messageId;
    private String sequenceId;

    public UserReadRequest(String messageId, String sequenceId) {
        super("https://api.example/makeup/", "message/user/read");
        this.messageId = messageId;
        this.sequenceId = sequenceId;
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        //消息ID
        params.put("messageId", messageId);

        // The sequence id is sent as given beside the message id, and neither value is checked.
        params.put("sequenceId", sequenceId);

        return params;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {
        return true;
    }

}
