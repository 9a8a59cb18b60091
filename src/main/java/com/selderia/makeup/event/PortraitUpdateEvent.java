package com.selderia.makeup.event;

/**
 * The user's portrait was replaced. Carries no data; receivers match it by its class.
 */
public class PortraitUpdateEvent {
	public PortraitUpdateEvent() {
	}
}
