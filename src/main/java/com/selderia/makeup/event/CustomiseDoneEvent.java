package com.selderia.makeup.event;

/**
 * The personal customisation was submitted. Carries no data; receivers match it by its class.
 */
public class CustomiseDoneEvent {
	public CustomiseDoneEvent() {
	}
}
