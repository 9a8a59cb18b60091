/*
 * Pairs a cosmetic's full image with its thumbnail image.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：Cosmetic</p>
 * <p>Description：步骤所用化妆品</p>
 */
public class Cosmetic implements Serializable {

	public MImage image;
	//缩略图
	public MImage thumb;
}
