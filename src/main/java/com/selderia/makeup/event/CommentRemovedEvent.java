package com.selderia.makeup.event;

/**
 * A comment was deleted. Carries no data; receivers match it by its class.
 */
public class CommentRemovedEvent {
	public CommentRemovedEvent() {
	}
}
