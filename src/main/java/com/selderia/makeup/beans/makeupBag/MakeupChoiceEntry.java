/*
 * A category kit: its category image and the user packs listed under it.
 */
package com.selderia.makeup.beans.makeupBag;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MakeupChoiceEntry</p>
 * <p>Description：品类化妆包</p>
 */
public class MakeupChoiceEntry implements Serializable {

	public String cosmeticsTypeImage;
	public List<CosmeticeUserPack> cosmeticsUserPackList;
}
