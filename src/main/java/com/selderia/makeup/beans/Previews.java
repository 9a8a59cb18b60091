/*
 * Carries one image URL together with its height and width.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class Previews implements Serializable {
	
	public String image;
	public int height;
	public int width;
	
}
