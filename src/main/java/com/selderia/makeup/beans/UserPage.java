/*
 * One message with title, content, image, type, read status, timestamp and an extra string map.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.Map;

/**
 * <p>Title：UserPage</p>
 * <p>Description：消息</p>
 */
public class UserPage implements Serializable {

	public String Id;
	public String title;
	public String content;
	public MImage image;
	public int type;
	//0 未读 1 已读
	public int status;
	public long timestamp;
	public Map<String, String> extra;
}
