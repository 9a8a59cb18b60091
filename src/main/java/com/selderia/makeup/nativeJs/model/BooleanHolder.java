package com.selderia.makeup.nativeJs.model;

/**
 * Mutable box, so a boolean can be changed through a shared reference.
 */
public class BooleanHolder{
	public boolean value;

	public BooleanHolder(boolean value){
		this.value = value;
	}
}
