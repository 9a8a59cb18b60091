/*
 * One shade: name, brand, colour values as ints, alpha, and brand, checked and removed flags.
 */
package com.selderia.makeup.beans.makeupBag;

import java.io.Serializable;

/**
 * <p>Title：ColorEntry</p>
 * <p>Description：化妆包颜色 (一个色号的多个颜色)</p>
 */
public class ColorEntry implements Serializable {

	/**
	 * Shares its simple name with the other ColorEntry bean, so code using both must qualify one.
	 */
	public String name;
	public String brandId;
	public String brandName;
	public int[] colors;
	public float alpha;
	//品牌色 / 自定义色
	public boolean isBrand;
	public boolean isCheck;
	public boolean isRemove;
}
