/*
 * A try-on color choice with alpha and selection state.
 */
package com.selderia.makeup.beans.newBags;

import java.io.Serializable;

/**
 * <p>Title：ItemColor</p>
 * <p>Description：试妆可选颜色</p>
 */
public class ItemColor implements Serializable {

	public int color;
	//透明度 0-100
	public int alpha;
	public boolean isSelect;

	/**
	 * Only color is set here; alpha starts at 0 and isSelect at false until they are assigned.
	 */
	public ItemColor(int color) {
		this.color = color;
	}
}
