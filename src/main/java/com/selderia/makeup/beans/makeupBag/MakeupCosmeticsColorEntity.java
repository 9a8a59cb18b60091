/*
 * One cosmetic colour with category key, name, brand, alpha, brand flag and colour values.
 */
package com.selderia.makeup.beans.makeupBag;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MakeupCosmeticsColorEntity</p>
 * <p>Description：化妆品颜色 (跳转试妆用)</p>
 */
public class MakeupCosmeticsColorEntity implements Serializable {

	//品类
	public String cateKey;
	public String name;
	public String brandId;
	public String brandName;
	/**
	 * Boxed Float, so null when unset.
	 */
	public Float alpha;
	public boolean isBrand;
	public List<Integer> colors;
}
