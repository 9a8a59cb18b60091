package com.selderia.makeup.event;

/**
 * A new mirror score was recorded. Carries no data; receivers match it by its class.
 */
public class ScoreAddedEvent {
	public ScoreAddedEvent() {
	}
}
