/*
 * Declares push payload keys and message type codes as constants only. Every key string starts
 * with the KEY_PREFIX text, so push fields can be told apart by that prefix. The int codes name
 * message kinds, with 0 for an unknown kind.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class PushMessage implements Serializable {

    /**
     * Each key below repeats this prefix literally, so changing it here does not change them.
     */
    public static final String KEY_PREFIX = "push_"; 
    
    public static final String KEY_ID = "push_id";  // 业务ID
    
    public static final String KEY_CONTENT = "push_content"; // 消息内容 
    
    public static final String KEY_TITLE = "push_title"; // 消息标题
    
    public static final String KEY_FEATURE = "push_feature"; // 特征
    
    public static final String KEY_TIME = "push_timestamp";
    
    public static final String KEY_CUSTOM = "push_custom";  
    
    public static final String KEY_TYPE = "push_type";
    
    public static final String KEY_SHARE_TYPE = "push_share_type";
    
    /**
     * The order number and order status travel under the short keys push_on and push_st.
     */
    public static final String KEY_ORDER_NO = "push_on";
    
    public static final String KEY_URL = "push_url";
    
    public static final String KEY_ORDER_STATUS = "push_st";
    
    public static final String KEY_M = "push_m";
    public static final String KEY_PN = "push_pn";
    
    public static final String KEY_FEATURE_TYPE = "push_featureType";
    
    public static final String KEY_INDEX = "push_index";
    
    public static final int NEW_ORDER = 1; // 新订单/订单取消
    public static final int SEIZE_ORDER = 2;
    public static final int TEXT = 3; // 成功获取优惠券“微信图文分享获取”/成功获取优惠券“微信图文分享获取超过48小时”
    public static final int HTML5 = 4;
    public static final int FINANCE = 5;
    public static final int SCHEDULE = 6; // 5分钟后你有一个服务
    public static final int ORDER_STATUS = 7; // 订单状态提醒
    /**
     * An int that is never assigned defaults to 0, which reads as this unknown code.
     */
    public static final int UNKNOWN = 0; // 未知
}
