/*
 * Try-on data: the triangulation mask, with the list of drawing methods and the list of cosmetics
 * in series.
 */
package com.selderia.makeup.beans.newBags;

import com.selderia.makeup.beans.makeupBag.MethodListEntry;
import com.selderia.makeup.beans.makeupMask.MaskPointsEntry;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MakeupNewListEntry</p>
 * <p>Description：试妆: 画法与化妆品</p>
 */
public class MakeupNewListEntry implements Serializable {

	public MaskPointsEntry mask;
	public List<MethodListEntry> methodList;
	public List<CosmeticsOfSeries> cosmeticsList;
}
