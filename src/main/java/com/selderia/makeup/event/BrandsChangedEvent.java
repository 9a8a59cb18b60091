package com.selderia.makeup.event;

/**
 * Brands were added to or removed from the bag. Carries no data; receivers match it by its class.
 */
public class BrandsChangedEvent {
	public BrandsChangedEvent() {
	}
}
