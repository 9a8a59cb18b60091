/*
 * Carries no data; the class holds only an empty constructor.
 */
package com.selderia.makeup.event;

public class MarkerY {

	public MarkerY() {

	}
}
