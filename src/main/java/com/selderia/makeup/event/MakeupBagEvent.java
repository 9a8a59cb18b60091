package com.selderia.makeup.event;

/**
 * The makeup bag's content changed. Carries no data; receivers match it by its class.
 */
public class MakeupBagEvent {
	public MakeupBagEvent() {
	}
}
