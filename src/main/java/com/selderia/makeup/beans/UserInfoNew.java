/*
 * Personal centre data: the user profile plus the unread message count.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：UserInfoNew</p>
 * <p>Description：个人中心</p>
 */
public class UserInfoNew implements Serializable {

	public UserInfoEntry user;
	public int messagesUnreadCount;
}
