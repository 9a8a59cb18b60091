/*
 * Three strings naming a face point, its type and its feature.
 */
package com.selderia.makeup.beans.customise;

public class FacialFeature {
	/**
	 * 名称
	 */
	public String point;
	
	/**
	 * 类型
	 */
	public String type;
	/**
	 * 特征
	 */
	public String feature;
}
