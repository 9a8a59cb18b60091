/*
 * Serializable brand record with identity, names, flags, tags, an image, a count and its series.
 */
package com.selderia.makeup.beans.v250Beans;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;
import java.util.List;

public class MakeupCosmeticsBrandEntity implements Serializable{
    public Long createTime;

    public Boolean isHot;

    public List<TagLike> tagList;

    public String name;

    public Boolean isPublish;

    public String ename;

    public MImage image;

    public Boolean isDefault;

    public Integer type;

    public String Id;

    public Integer cosmeticsNum;

    public Boolean isChoosed; // 自己

    /**
     * Each series may point back to a brand through its own cosmeticsBrand field, so the two
     * objects can form a reference cycle.
     */
    public List<MakeupCosmeticsSeriesEntity> seriesList;
}
