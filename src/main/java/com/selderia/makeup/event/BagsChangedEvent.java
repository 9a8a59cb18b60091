package com.selderia.makeup.event;

/**
 * The makeup bag gained or lost a cosmetic. Carries no data; receivers match it by its class.
 */
public class BagsChangedEvent {
	public BagsChangedEvent() {
	}
}
