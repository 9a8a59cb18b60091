/*
 * One cosmetics category needed by a kit course, with its sort key and image.
 */
package com.selderia.makeup.beans.mainFragment;

import java.io.Serializable;

/**
 * <p>Title：CosmeticsPackTypeListEntity</p>
 * <p>Description：套装课程所需的化妆品品类</p>
 */
public class CosmeticsPackTypeListEntity implements Serializable {

	public int sort;
	public String image;
}
