package com.selderia.makeup.beans;

import java.io.Serializable;

public class Message implements Serializable {

    /**
     * This class holds three separate code sets whose values overlap. They are the tip and jump
     * codes, the push kinds such as ORDER_MSG, and the TITLE_* layouts. For example, ORDER_MSG and
     * PIC_TEXT_COUPON_TIME_OUT_TIP are both 5, so read a number only against the set its source
     * uses. FALSE_TYPE, at -1, lies outside all of them.
     */
    public static final int FALSE_TYPE = -1;
    public static final int H5_TIP = 1; // 第三方
    public static final int TEXT_TIP = 2;// 文字提醒
    public static final int COUPON_TIP = 3; //优惠券
    public static final int PIC_TEXT_COUPON_GET_TIP = 4; //图文优惠券领取提醒
    public static final int PIC_TEXT_COUPON_TIME_OUT_TIP = 5; //图文优惠券过期提醒
    public static final int MAKEUP_ORDER_TIP = 7;//订单提醒
    public static final int H5_SYSTEM_TIP = 8; //自定义 ----- 邀请信
    public static final int TXT_SYSTEM_TIP = 9; //自定义 ----- 系统通知
    public static final int MAKEUP_DETAIL_TIP = 10; //跳转客户妆容详情
    public static final int NEW_REPLY_TIP = 11; //问答 ----- 用户问题有了新的回复
    public static final int PROBLEM_CLOSE_TIP = 12; //有条问题已关闭
    public static final int FEED_BACK_TIP = 13; //有条反馈有了新的回复
    public static final int PRIASE_ME_TIP = 14; //有个人对你的回答好评
    public static final int HOT_COMMENT_TIP = 15; //有条优质回复称为热帖
    public static final int RELAY_ME_TIP = 16; //有个人转发了你回复的问题
    public static final int REPORTED_ME_TIP = 17; //有个人对你的回复点赞
    public static final int REPORT_TIP = 18; //您有一条评论被多个人举报已取消展示
    public static final int SCAN_H5_TIP = 20; //自定义 -----跳转H5
    public static final int CONSULT_ANSWER_TIP = 21; //问答 -----有条问题有回复
    public static final int CONSULT_NOT_ANSWER_TIP = 22; //问答 ----- 有条问题还未回复
    /**
     * The values are not declared in order: 26 comes before 23, 24 and 25, and 33 through 47 are
     * scattered below. Scan the whole class before picking a new number.
     */
    public static final int EXPIRED_CONSULT_INCOME_TIP = 26; //问答 ----- 过期问答获利
    public static final int VOTE_TIP = 23;
    public static final int SAME_CONSULT_INCOME_TIP = 24; //问答 ----- 同问获利
    public static final int GET_CONSULT_COUPON_TIP = 25; //问答 ------- 收到优惠券
    public static final int NATIVE_JS_TIP = 35;//原生跳转native_js
    //订单推送
    public static final int ORDER_MSG = 5;
    //优惠券推送
    public static final int COUPON_MSG = 2;
    //图文推送
    public static final int PIC_TEXT_MSG = 3;
    //视频推送
    public static final int VIDEO_MSG = 4;
    //活动推送
    public static final int ACTIVITY_MSG = 1;
    //评论消息推送
    public static final int COMMENT_MSG = 8;
    //评论消息点赞
    public static final int PRAISE_MSG = 7;
    //预约订单页定制 标签点赞
    public static final int CUSTOMISE_INDEX_TIP = 41;
    //预约订单页定制 预约页跳转
    public static final int CUSTOMISE_DETAIL_TIP = 27;
    //预约订单页定制 眼睛
    public static final int CUSTOMISE_EYES_OPTION_TIP = 28;
    //预约订单页定制 预定单项目
    public static final int SINGLE_PRE_CREATE_TIP = 29;
    //预约订单页定制 预定视频
    public static final int VIDEO_QUESTION_CARD_TIP = 30;
    //预约订单页定制 去订制推荐
    public static final int CUSTOMISE_RECOMMEND_TIP = 31;
    //金钱界面 设置界面
    public static final int SETTING_ACTIVITY_TIP = 32;
    //问答 ----跳转到咨询首页
    public static final int CONSULT_PAGE_TIP = 34;
    //单次预约订单页  跳转至订单详情
    public static final int VIDEO_ORDER_TIP = 6;
    public static final int VIDEO_ACTIVITY_TIP = 36;//跳转至问答PC站首页
    public static final int VIDEO_ORDER_ACTIVITY_TIP = 37;//跳转至消息中心 ---我的 ---美妆包记录
    public static final int MIRROR_ANSWER_ACTIVITY_TIP = 38;//跳转至消息中心 ---我的 ---镜前记录 --- 我的问答
    public static final int MIRROR_INDEX_ACTIVITY_TIP = 39;//跳转至消息中心 ----镜前
    public static final int MAKEUP_BAGS_HOME_TIP = 33;//跳转至消息中心 ----美妆包首页
    public static final int MAKEUP_BAGS_ACTIVITY_TIP = 40;//跳转至消息中心 ----优惠券
    public static final int NEW_QUESTION_DETAIL_ACTIVITY_TIP = 42;//跳转至新的问答详情页
    public static final int HOT_INDEX_TIP = 43;//跳转至首页热门
    public static final int PERSONAL_HOME_ACTIVITY_TIP = 47;//跳转个人主页
    public static final int TXT_PIC_ACTIVITY_TIP = 45;//跳转至美图分享(美图正文)
    public static final int SELF_INDEX_TIP = 46;//跳转至个人首页
    public static final int THREE_ACTIVITY_TIP = 44;//跳转至新的消息中心 ---我的 ---美妆包记录
    /**
     * The layout codes 1 to 4 reuse the numbers of H5_TIP, TEXT_TIP, COUPON_TIP and
     * PIC_TEXT_COUPON_GET_TIP.
     */
    public static final int TITLE_TYPE = 1; //只有有标题文字的消息
    public static final int TITLE_PIC_TYPE = 2;//有标题和图片的消息
    public static final int TITLE_PIC_CONTENT_TYPE = 3;//有标题图片和内容的消息
    public static final int TITLE_CONTENT_TYPE = 4;//有标题和内容的消息
    public String Id;
    /**
     * Holds one code from the sets above; nothing in this class checks that it is a known one.
     */
    public int type;
    public String title;
    public String content;
    public long sendTime;
    /**
     * A new instance starts with read false, so it counts as unread until set.
     */
    public boolean read;
    //跳转Activity类名
    public String extra;
    //发送人
    public String senderName;

}
