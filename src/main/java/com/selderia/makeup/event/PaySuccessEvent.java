package com.selderia.makeup.event;

/**
 * A consult was paid. Carries no data; receivers match it by its class.
 */
public class PaySuccessEvent {
	public PaySuccessEvent() {
	}
}
