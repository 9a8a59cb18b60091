/*
 * Cancels the appeal on an order by sending orderId and memberId. NetResponse's own parseResponse
 * handles the reply.
 */
package com.selderia.makeup.network.api.support;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

/**
 *  取消申诉
 */
public class CancelAppealRequest  extends NetResponse {

    private String memberId ; //用户id
    private String orderId ;


    /**
     * orderId comes before memberId here, the reverse of the field order.
     */
    public CancelAppealRequest(String orderId,String memberId) {
        super("https://service.example/makeup/makeup/", "videoTeach/cancelAppeal");
        this.orderId = orderId ;
        this.memberId = memberId ;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("orderId", orderId);
        params.put("memberId", memberId);
        return params;
    }
}
