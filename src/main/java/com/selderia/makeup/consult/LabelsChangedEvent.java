package com.selderia.makeup.consult;

/**
 * The saved label selection changed (a label was removed from it). Carries no data; receivers
 * match it by its class.
 */
public class LabelsChangedEvent {
	public LabelsChangedEvent() {
	}
}
