/*
 * Empty signal type with no fields; only its class identifies it.
 */
package com.selderia.makeup.event;

public class CosmeticsDeletedEvent {

	public CosmeticsDeletedEvent() {

	}
}
