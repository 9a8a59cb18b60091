package com.selderia.makeup.event;

/**
 * The mirror has shown a score. Carries no data; receivers match it by its class.
 */
public class MirrorResultEvent {
	public MirrorResultEvent() {
	}
}
