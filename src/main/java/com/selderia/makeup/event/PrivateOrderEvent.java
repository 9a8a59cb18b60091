package com.selderia.makeup.event;

/**
 * The user has a personal customisation order. Carries no data; receivers match it by its class.
 */
public class PrivateOrderEvent {
	public PrivateOrderEvent() {
	}
}
