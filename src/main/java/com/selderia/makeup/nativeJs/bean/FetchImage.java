package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;

/**
 * bri_fetchFile: sourceType 1 takes a photo (isFront picks the front camera), any other value
 * picks one from the gallery. type 2 crops the image square; otherwise it is scaled by ratio.
 * makeBeauty runs the beauty filter on it.
 */
public class FetchImage implements Serializable {
	public int sourceType;
	public boolean isFront;
	public int type;
	public float ratio;
	public boolean makeBeauty;
}
