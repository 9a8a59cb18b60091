/*
 * A user's colours for one category: ids, category name, colour count, brand, brand flag, and
 * brand and custom colour lists.
 */
package com.selderia.makeup.beans.makeupBag;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MakeupCosmeticsPackUserEntity</p>
 * <p>Description：用户某品类的化妆包颜色</p>
 */
public class MakeupCosmeticsPackUserEntity implements Serializable {

	public String Id;
	public String userId;
	public String cosmeticsTypeName;
	public int cosmeticsColorCount;
	public String brandId;
	public String brandName;
	public boolean isBrand;
	public List<ColorEntry> brandCosmeticsColors;
	public List<ColorEntry> customCosmeticsColors;
}
