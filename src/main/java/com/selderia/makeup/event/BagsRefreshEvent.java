package com.selderia.makeup.event;

/**
 * The makeup bag lists should load again. Carries no data; receivers match it by its class.
 */
public class BagsRefreshEvent {
	public BagsRefreshEvent() {
	}
}
