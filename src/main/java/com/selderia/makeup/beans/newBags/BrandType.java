/*
 * A cosmetics brand with name, ename and image; isHot and isChoosed are boxed Booleans, so either
 * may be null.
 */
package com.selderia.makeup.beans.newBags;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;

/**
 * <p>Title：BrandType</p>
 * <p>Description：化妆品品牌</p>
 */
public class BrandType implements Serializable {

	public String Id;
	public String name;
	public String ename;
	public MImage image;
	public Boolean isHot;
	//用户是否已选
	public Boolean isChoosed;
}
