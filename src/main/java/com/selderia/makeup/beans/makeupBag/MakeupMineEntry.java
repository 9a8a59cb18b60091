/*
 * Holds the user's own kit as a list of category and brand packs.
 */
package com.selderia.makeup.beans.makeupBag;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MakeupMineEntry</p>
 * <p>Description：我的化妆包</p>
 */
public class MakeupMineEntry implements Serializable {

	public List<CosmeticeUserPack> makeupCosmeticsUserPackList;
}
