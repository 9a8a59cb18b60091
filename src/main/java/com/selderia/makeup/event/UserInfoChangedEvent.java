package com.selderia.makeup.event;

/**
 * The stored user info changed. Carries no data; receivers match it by its class.
 */
public class UserInfoChangedEvent {
	public UserInfoChangedEvent() {
	}
}
