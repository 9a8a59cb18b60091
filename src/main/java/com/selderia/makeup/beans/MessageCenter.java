/*
 * Represents one message-center item whose type is one of the six codes declared here (1 to 6),
 * with title, content, extra and read state beside it.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
* Title: 消息
*/
public class MessageCenter implements Serializable {

	public static final int ORDER_STATUS_TIP = 1;
	public static final int FINANCIAL_TIP = 2;
	public static final int ORDER_TIME_TIP = 3;
	public static final int PERSONAL_INFO_STATUS_TIP = 4;
	public static final int H5_TIP = 5;
	public static final int TEXT_TIP = 6;
	public int type;
	public String title;
	public String extra;
	public String Id;
	public String content;
	public boolean read;
}
