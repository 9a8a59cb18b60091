/*
 * Submits an appeal for an order, sending five string fields under their own names. The class has
 * no parseResponse override, so NetResponse handles the reply.
 */
package com.selderia.makeup.network.api.support;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

/**
 *  申诉
 */
public class AppealRequest  extends NetResponse {

    private String appealContent ;
    private String appealIntro ;
    private String orderId ;
    private String memberId ; //用户id
    private String mobile ;


    /**
     * The argument order (orderId, memberId, appealContent, mobile, appealIntro) differs from the
     * field order. Swapping appealContent and appealIntro sends each under the other key.
     */
    public AppealRequest(String orderId,String memberId,String appealContent,String mobile,String appealIntro) {
        super("https://service.example/makeup/makeup/", "videoTeach/appeal");
        this.orderId = orderId ;
        this.memberId = memberId ;
        this.appealContent = appealContent ;
        this.mobile = mobile;
        this.appealIntro = appealIntro;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("orderId", orderId);
        params.put("memberId", memberId);
        params.put("appealContent", appealContent);
        params.put("mobile", mobile);
        params.put("appealIntro",appealIntro);

        return params;
    }
}
