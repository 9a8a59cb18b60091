package com.selderia.makeup.consult;

/**
 * Holds one public, mutable string value.
 */
public class NamedValue{

	public String value ;

	public NamedValue(String value) {
		this.value = value;
	}

}
