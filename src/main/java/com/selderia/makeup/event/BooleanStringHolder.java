/*
 * Pairs a boolean flag with a text string in two public mutable fields.
 */
package com.selderia.makeup.event;

public class BooleanStringHolder {
	public boolean flag ;
	public String text ;
	
	public BooleanStringHolder(boolean flag, String text){
		this.flag = flag ;
		this.text = text ;
	}

}
