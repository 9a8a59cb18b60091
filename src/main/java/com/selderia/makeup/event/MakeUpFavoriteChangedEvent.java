package com.selderia.makeup.event;

/**
 * The list of favourite looks changed. Carries no data; receivers match it by its class.
 */
public class MakeUpFavoriteChangedEvent {
	public MakeUpFavoriteChangedEvent() {
	}
}
