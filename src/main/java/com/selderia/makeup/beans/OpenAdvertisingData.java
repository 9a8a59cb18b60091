/*
 * Holds an ad's image, redirect URL, resolution type and id; getImageUrl returns null when no
 * image is set.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class OpenAdvertisingData implements Serializable {

	public MImage image;
	public String redirectUrl;
	public int resolutionType;
	public String Id;
	
	public String getImageUrl() {
		return (image == null) ? null : image.image;
	}
}
