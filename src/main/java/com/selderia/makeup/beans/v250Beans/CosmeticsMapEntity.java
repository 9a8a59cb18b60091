/*
 * Serializable cosmetic record: identity, names, price, color data, tags, and links to its brand
 * and series, plus a click flag.
 */
package com.selderia.makeup.beans.v250Beans;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;
import java.util.List;

public class CosmeticsMapEntity implements Serializable {
    public Long createTime;

    public MImage image;

    public Integer sort;

    /**
     * The brand and series appear both as id strings and as linked objects, and nothing here keeps
     * the two in step.
     */
    public String seriesId;

    public Boolean isPublish;

    public MakeupCosmeticsBrandEntity cosmeticsBrand;

    public String Id;

    public String brandId;

    public Boolean isChoosed; // 自己

    public String colorName;

    public Integer colorNum;

    public String name;

    public String cosmeticsPackType; // 分类用到

    public String price;

    public MakeupCosmeticsSeriesEntity cosmeticsSeries;

    public String ename;

    public String lightSensation;

    public List<TagLike> tagList;

    public int[] colors;

    /**
     * Primitive flag starting at false, so unlike the Boolean fields it can never be null.
     */
    public boolean isClicked = false;
}
