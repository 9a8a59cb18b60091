/*
 * Response wrapper whose data holds the list of brand makeup kits.
 */
package com.selderia.makeup.beans.makeupBag;

import com.selderia.makeup.beans.BaseResponseEntry;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：BrandMakenupListResponse</p>
 * <p>Description：我的品牌化妆包返回</p>
 */
public class BrandMakenupListResponse extends BaseResponseEntry {

	public Data data;

	/**
	 * Static nested, so it can be created without an outer instance.
	 */
	public static class Data implements Serializable {
		public List<BrandMakeupCosmetics> brandMakeupCosmetics;
	}
}
