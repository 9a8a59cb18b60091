package com.selderia.makeup.event;

/**
 * A makeup bag was changed or deleted. Carries no data; receivers match it by its class.
 */
public class MakeupBagChangedEvent {
	public MakeupBagChangedEvent() {
	}
}
