package com.selderia.makeup.event;

/**
 * The lesson index should load again. Carries no data; receivers match it by its class.
 */
public class RefreshHolder {
	public RefreshHolder() {
	}
}
