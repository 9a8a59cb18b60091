/*
 * A user's pack for one category and brand: the colour count plus brand and custom colour lists,
 * both of this package's ColorEntry.
 */
package com.selderia.makeup.beans.makeupBag;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：CosmeticeUserPack</p>
 * <p>Description：用户化妆包 (品类 + 品牌)</p>
 */
public class CosmeticeUserPack implements Serializable {

	public String cosmeticsTypeName;
	public int cosmeticsColorCount;
	public String brandId;
	public String brandName;
	public List<ColorEntry> brandCosmeticsColors;
	public List<ColorEntry> customCosmeticsColors;
}
