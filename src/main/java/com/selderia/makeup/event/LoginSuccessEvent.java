package com.selderia.makeup.event;

/**
 * The user has logged in. Carries no data; receivers match it by its class.
 */
public class LoginSuccessEvent {
	public LoginSuccessEvent() {
	}
}
