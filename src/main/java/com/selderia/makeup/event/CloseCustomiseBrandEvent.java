/*
 * Field-less object; its type alone carries the signal to whoever receives it.
 */
package com.selderia.makeup.event;

public class CloseCustomiseBrandEvent {

	public CloseCustomiseBrandEvent() {

	}
}
