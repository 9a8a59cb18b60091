package com.selderia.makeup.nativeJs.request;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

/**
 * Whether a consult has been paid; a failing status says it has not.
 */
public class ConsultStatusRequest extends NetResponse {
    private String consultId;

    public ConsultStatusRequest(String consultId) {
        super("https://consult.example/makeup/", "ask/consult/pay/status");
        this.consultId = consultId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("consultId", consultId);
        return params;
    }
}
