package com.selderia.makeup.event;

/**
 * An app-wide event every screen based on BaseActivity receives. Carries no data; receivers match it by its class.
 */
public class AppEvent {
	public AppEvent() {
	}
}
