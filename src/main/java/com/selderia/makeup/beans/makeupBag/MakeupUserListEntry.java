/*
 * Colours under one category and brand: category image, brand and custom colour lists, and the
 * user packs.
 */
package com.selderia.makeup.beans.makeupBag;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MakeupUserListEntry</p>
 * <p>Description：品类 + 品牌下的颜色</p>
 */
public class MakeupUserListEntry implements Serializable {

	public String cosmeticsTypeImage;
	public List<ColorEntry> brandMakeupCosmetics;
	public List<ColorEntry> customMakeupCosmetics;
	public List<CosmeticeUserPack> cosmeticsUserPackList;
}
