package com.selderia.makeup.event;

/**
 * A lesson was added to or removed from the favourites. Carries no data; receivers match it by its class.
 */
public class FavoriteChangedEvent {
	public FavoriteChangedEvent() {
	}
}
