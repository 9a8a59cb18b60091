/*
 * A series that inherits SeriesNewEntity's fields and adds a cosmetics category name.
 */
package com.selderia.makeup.beans.newBags;

import com.selderia.makeup.beans.v250Beans.SeriesNewEntity;

/**
 * <p>Title：SeriesEntity</p>
 * <p>Description：化妆品系列, 即 SeriesNewEntity 加上所属品类</p>
 */
public class SeriesEntity extends SeriesNewEntity {

	public String cosmeticsPackType;
}
