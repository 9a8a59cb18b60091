/*
 * One message-centre category with name, description, classify code and unread count.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：UserIndex</p>
 * <p>Description：消息中心分类</p>
 */
public class UserIndex implements Serializable {

	public String name;
	public String desc;
	public int classify;
	public int unreadCount;
}
