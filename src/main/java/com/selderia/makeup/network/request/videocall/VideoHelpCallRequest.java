package com.selderia.makeup.network.request.videocall;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

/**
 * Asks for help when the video consult call to callNumber could not be made.
 */
public class VideoHelpCallRequest extends NetResponse {
    private String callNumber;

    public VideoHelpCallRequest(String callNumber) {
        super("https://service.example/makeup/makeup/", "videoTeach/call/help");
        this.callNumber = callNumber;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("callNumber", callNumber);
        return params;
    }
}
