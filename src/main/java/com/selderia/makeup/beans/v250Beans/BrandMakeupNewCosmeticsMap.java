/*
 * Serializable brand record holding identity, names, counts, an image and flags, with its series
 * as CosmeticsOfSeries entries.
 */
package com.selderia.makeup.beans.v250Beans;

import com.selderia.makeup.beans.Thumbnail;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;

import java.io.Serializable;
import java.util.List;

public class BrandMakeupNewCosmeticsMap implements Serializable {

    public Long createTime;

    public String Id;

    public String name;

    public List<CosmeticsOfSeries> seriesList;

    public Integer type;

    public Thumbnail image;

    /**
     * The flags here are Boolean wrappers, so each can be null as well as true or false, and
     * unboxing a null one throws.
     */
    public Boolean isHot;

    public Boolean isDefault;

    public Boolean isPublish;

    public Boolean isChoosed; // 自己

    public Integer cosmeticsNum;

    public String ename;


}
