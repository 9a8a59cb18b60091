package com.selderia.makeup.event;

/**
 * Cosmetics were added to or removed from a brand in the bag. Carries no data; receivers match it by its class.
 */
public class CosmeticsChangedEvent {
	public CosmeticsChangedEvent() {
	}
}
