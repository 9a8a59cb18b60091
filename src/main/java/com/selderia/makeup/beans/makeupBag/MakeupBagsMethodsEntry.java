/*
 * One tutorial step: name, text, category and needed colour count, colour, image, bound and range
 * strings, sort key, sound, animations and masks. createComparator orders steps by sort ascending,
 * so sorting a list with it puts the lowest sort first.
 */
package com.selderia.makeup.beans.makeupBag;

import com.selderia.makeup.beans.Animation;
import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.Sound;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * <p>Title：MakeupBagsMethodsEntry</p>
 * <p>Description：教程画法 (一步)</p>
 */
public class MakeupBagsMethodsEntry implements Serializable {

	/**
	 * Orders the steps by sort, ascending.
	 */
	public static Comparator<MakeupBagsMethodsEntry> createComparator = new Comparator<MakeupBagsMethodsEntry>() {
		@Override
		public int compare(MakeupBagsMethodsEntry lhs, MakeupBagsMethodsEntry rhs) {
			// A three-way compare, unlike subtracting the ints, cannot overflow; sorts 2 and 5
			// give -1, equal sorts give 0.
			return lhs.sort < rhs.sort ? -1 : (lhs.sort == rhs.sort ? 0 : 1);
		}
	};

	public String Id;
	public String name;
	public String desc;
	public String cosmeticsTypeName;
	//该画法需要的颜色数
	public Integer cosmeticsColorCount;
	public ColorEntry color;
	public MImage image;
	public String bound;
	public String range;
	public boolean publish;
	/**
	 * Key used by createComparator; equal values compare as 0, so their relative order is left to
	 * the sort algorithm.
	 */
	public int sort;
	public boolean eyeClosed;
	public Sound sound;
	public List<Animation> animations;
	public List<MakeupBagsMaskEntry> masks;
	public boolean isSelected;
}
