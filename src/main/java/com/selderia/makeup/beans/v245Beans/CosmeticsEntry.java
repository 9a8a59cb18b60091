/*
 * A recommended cosmetic: its id, name, shade name and image.
 */
package com.selderia.makeup.beans.v245Beans;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;

/**
 * <p>Title：CosmeticsEntry</p>
 * <p>Description：推荐的化妆品</p>
 */
public class CosmeticsEntry implements Serializable {

	public String cosmeticsId;
	public String cosmeticsName;
	public String colorName;
	public MImage cosmeticsImage;
}
