/*
 * Wraps one String in a public mutable field called value.
 */
package com.selderia.makeup.event;

public class StringHolder {
	public String value;

	public StringHolder(String value) {
		this.value = value;
	}
}
