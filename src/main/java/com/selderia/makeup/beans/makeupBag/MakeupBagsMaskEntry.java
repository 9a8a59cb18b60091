/*
 * One drawing mask with image, type codes and colour, plus three separate lists of triangulation
 * indexes.
 */
package com.selderia.makeup.beans.makeupBag;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MakeupBagsMaskEntry</p>
 * <p>Description：画法蒙版</p>
 */
public class MakeupBagsMaskEntry implements Serializable {

	public String Id;
	public MImage image;
	public int type;
	public int maskType;
	public int color;
	/**
	 * Boxed Integer lists; each may be null or empty on its own.
	 */
	public List<Integer> dlibBlankTriangulationIndexes;
	public List<Integer> faceppBlankTriangulationIndexes;
	public List<Integer> meituBlankTriangulationIndexes;
}
