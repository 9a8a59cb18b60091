package com.selderia.makeup.event;

/**
 * The list of the user's brands was updated. Carries no data; receivers match it by its class.
 */
public class BrandsUpdatedEvent {
	public BrandsUpdatedEvent() {
	}
}
