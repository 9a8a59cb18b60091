/*
 * Stores a text and a flag; the constructor takes text first, flag second.
 */
package com.selderia.makeup.event;

public class NamedFlagHolder {
	public boolean enabled;
	public String text;

	public NamedFlagHolder(String text, boolean flag) {
		this.enabled = flag;
		this.text = text;
	}
}
