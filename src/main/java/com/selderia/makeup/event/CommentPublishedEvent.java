package com.selderia.makeup.event;

/**
 * A comment was published. Carries no data; receivers match it by its class.
 */
public class CommentPublishedEvent {
	public CommentPublishedEvent() {
	}
}
