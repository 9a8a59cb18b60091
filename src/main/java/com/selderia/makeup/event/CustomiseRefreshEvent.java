package com.selderia.makeup.event;

/**
 * The customisation data should load again. Carries no data; receivers match it by its class.
 */
public class CustomiseRefreshEvent {
	public CustomiseRefreshEvent() {
	}
}
