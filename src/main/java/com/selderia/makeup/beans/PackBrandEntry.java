package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title: 美妆包——品牌实体</p>
 */
public class PackBrandEntry implements Serializable {

    public String seriesName;// 系列名
    public String colorName;// 色号名
    /**
     * This is a boxed Boolean, so it can be null; unboxing a null throws NullPointerException.
     */
    public Boolean isRelation;// 是否关联
    public Thumbnail image;//color图片信息.
    
}
