/*
 * Carries no fields; its class alone is the message.
 */
package com.selderia.makeup.event;

public class TutorialsChangedEvent {

	public TutorialsChangedEvent() {

	}
}
