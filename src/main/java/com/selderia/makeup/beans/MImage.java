/*
 * Image URL with its width and height as ints.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：MImage</p>
 * <p>Description：图片信息</p>
 */
public class MImage implements Serializable {

	//URL
	public String image;
	/**
	 * Width and height default to 0 when unset.
	 */
	public int width;
	public int height;
}
