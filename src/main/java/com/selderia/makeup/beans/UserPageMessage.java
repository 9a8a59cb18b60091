/*
 * One message list with the count of unread messages.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：UserPageMessage</p>
 * <p>Description：消息列表</p>
 */
public class UserPageMessage implements Serializable {

	public List<UserPage> messages;
	public int unreadCount;
}
