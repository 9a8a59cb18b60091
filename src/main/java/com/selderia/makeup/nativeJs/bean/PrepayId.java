package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;

/**
 * A WeChat prepay id ("paid" when the order is paid already), with the id of the same-question
 * consult that the payment creates.
 */
public class PrepayId implements Serializable {
	public String weChatPrepayId;
	public String sameConsultId;
}
