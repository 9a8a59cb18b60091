/*
 * Serializable cosmetic record with the same fields as CosmeticsMapEntity except the click flag.
 */
package com.selderia.makeup.beans.v250Beans;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;
import java.util.List;

public class MakeupCosmeticsEntity implements Serializable {

    public Long createTime;

    public MImage image;

    public Integer sort;

    /**
     * seriesId and brandId are stored beside the linked series and brand objects, and nothing here
     * keeps them matching.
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

    /**
     * Primitive int array with no fixed length set here; it stays null until assigned.
     */
    public int[] colors;

}
