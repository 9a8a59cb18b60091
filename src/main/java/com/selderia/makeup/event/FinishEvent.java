package com.selderia.makeup.event;

/**
 * Closes the screens that receive it. Carries no data; receivers match it by its class.
 */
public class FinishEvent {
	public FinishEvent() {
	}
}
