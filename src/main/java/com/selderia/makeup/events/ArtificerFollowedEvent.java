package com.selderia.makeup.events;

/**
 * The user now follows a makeup artist. Carries no data; receivers match it by its class.
 */
public class ArtificerFollowedEvent {
	public ArtificerFollowedEvent() {
	}
}
