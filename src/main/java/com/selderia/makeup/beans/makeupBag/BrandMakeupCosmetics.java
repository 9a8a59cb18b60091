/*
 * One brand kit with id, name, hot and mine flags, selected colour count, index letter and its
 * user packs.
 */
package com.selderia.makeup.beans.makeupBag;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：BrandMakeupCosmetics</p>
 * <p>Description：品牌化妆包</p>
 */
public class BrandMakeupCosmetics implements Serializable {

	public String Id;
	public String name;
	/**
	 * Boxed, so isHot and isMine are null when unset.
	 */
	public Boolean isHot;
	public Boolean isMine;
	//已选颜色数
	public int selectColorCount;
	//首字母 (A-Z 或 #)
	public String sortLetters;
	public List<CosmeticeUserPack> cosmeticsUserPackList;
}
