/*
 * Constellation option made of a numeric code, a display name and an image string.
 */
package com.selderia.makeup.beans.customise;

public class Constellation {
	public Integer code;
	public String name;
	public String image;
}
