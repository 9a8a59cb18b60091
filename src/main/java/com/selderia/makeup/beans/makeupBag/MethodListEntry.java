/*
 * Holds one drawing method for a try-on: its Id, name and image, the masks it applies, and a
 * selection flag.
 */
package com.selderia.makeup.beans.makeupBag;

import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.makeupMask.MaskEntry;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MethodListEntry</p>
 * <p>Description：试妆画法</p>
 */
public class MethodListEntry implements Serializable {

	public String Id;
	public String name;
	public MImage image;
	public List<MaskEntry> masks;
	public boolean isSelect;
}
