/*
 * A serializable course colour with its Id, its name and an int colour value.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：ColorEntry</p>
 * <p>Description：课程颜色</p>
 */
public class ColorEntry implements Serializable {

	public String Id;
	public String name;
	public int color;
}
