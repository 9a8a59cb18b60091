package com.selderia.makeup.event;

/**
 * The customisation index should load again. Carries no data; receivers match it by its class.
 */
public class IndexReloadEvent {
	public IndexReloadEvent() {
	}
}
