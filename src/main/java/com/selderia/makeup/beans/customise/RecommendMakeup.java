/*
 * A recommended makeup look: id, thumbnail, name, cosmetics pack types, a float fit level and a
 * long creation time.
 */
package com.selderia.makeup.beans.customise;

import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.mainFragment.CosmeticsPackTypeListEntity;

import java.util.List;

public class RecommendMakeup {
	public String id;
	public MImage showThumbnail;
	public String name;
	public List<CosmeticsPackTypeListEntity> cosmeticsPackTypeList;
	public float fitLevel;
	public long createTime;
}
