package com.selderia.makeup.event;

/**
 * Closes the camera screen. Carries no data; receivers match it by its class.
 */
public class CloseCameraEvent {
	public CloseCameraEvent() {
	}
}
