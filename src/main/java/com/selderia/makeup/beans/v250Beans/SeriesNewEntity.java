/*
 * Serializable series record with names, brand names and id, icons, images, a description, a sort
 * value, counts, flags and its cosmetics.
 */
package com.selderia.makeup.beans.v250Beans;

import com.selderia.makeup.beans.MakeUpIconEntry;
import com.selderia.makeup.beans.Thumbnail;
import com.selderia.makeup.beans.newBags.BrandType;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;

import java.io.Serializable;
import java.util.List;

public class SeriesNewEntity implements Serializable {

    public Long createTime;

    public MakeUpIconEntry makeupIcon;

    public String name;

    public Boolean isPublish;

    public String ename;

    public List<CosmeticsOfSeries> cosmeticsList;

    public Boolean isChoosed; // 自己

    /**
     * The brand is held as a BrandType object and also as brandId, BrandName and BrandEname
     * strings; nothing here keeps them matching.
     */
    public BrandType cosmeticsBrand;

    public Thumbnail showIcon;

    public String Id;

    public Thumbnail image;

    public String desc;

    /**
     * Primitive int, so an unset sort value reads as 0 rather than null.
     */
    public int sort;

    public Integer choosedNum;

    public String BrandEname;

    public String brandId;

    public String BrandName;
}
