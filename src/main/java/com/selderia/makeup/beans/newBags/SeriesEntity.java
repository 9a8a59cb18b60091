package com.selderia.makeup.beans.newBags;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;

/**
 * <p>Title：SeriesEntity</p>
 * <p>Description：化妆品系列</p>
 */
public class SeriesEntity implements Serializable {

	public String Id;
	public String name;
	public String ename;
	public MImage image;
	public String cosmeticsPackType;
	//已选数
	public Integer choosedNum;
}
