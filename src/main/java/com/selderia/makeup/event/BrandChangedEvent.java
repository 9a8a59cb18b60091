package com.selderia.makeup.event;

/**
 * The followed brands or their cosmetics changed. Carries no data; receivers match it by its class.
 */
public class BrandChangedEvent {
	public BrandChangedEvent() {
	}
}
