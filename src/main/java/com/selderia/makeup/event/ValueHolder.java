/*
 * Wraps one String readable only through getValue; without a setter it stays as constructed.
 */
package com.selderia.makeup.event;

public class ValueHolder {
	 public String getValue() {
		return value;
	}
	private String value;
	    
	    public ValueHolder(String value) {
	        super();
	        this.value = value;
	    }
}
