package com.selderia.makeup.event;

/**
 * Closes the brand choice screen. Carries no data; receivers match it by its class.
 */
public class ChoiceBrandFinishEvent {
	public ChoiceBrandFinishEvent() {
	}
}
