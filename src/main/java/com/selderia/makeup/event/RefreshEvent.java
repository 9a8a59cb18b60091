package com.selderia.makeup.event;

/**
 * The lists showing the bag's cosmetics should load again. Carries no data; receivers match it by its class.
 */
public class RefreshEvent {
	public RefreshEvent() {
	}
}
