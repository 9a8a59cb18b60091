/*
 * Wraps one int in a public mutable field named count.
 */
package com.selderia.makeup.event;

public class IntHolder {
	public int count;
	
	public IntHolder(int count) {
		this.count = count;
	}
}
