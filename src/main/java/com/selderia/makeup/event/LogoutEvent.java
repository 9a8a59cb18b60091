package com.selderia.makeup.event;

/**
 * The user has logged out. Carries no data; receivers match it by its class.
 */
public class LogoutEvent {
	public LogoutEvent() {
	}
}
