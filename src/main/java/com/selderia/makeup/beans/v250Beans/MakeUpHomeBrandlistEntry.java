/*
 * Serializable brand or series entry with ids, names, price, flags, tag strings, an image, a count
 * and a list of SeriesNewEntity items.
 */
package com.selderia.makeup.beans.v250Beans;

import com.selderia.makeup.beans.Thumbnail;

import java.io.Serializable;
import java.util.List;

public class MakeUpHomeBrandlistEntry implements Serializable {

    public String Id;

    public String cosmeticsBrandName;

    public Boolean isHot;

    /**
     * The tag data arrives as plain strings here, not as parsed maps.
     */
    public String tagsMap;

    public String tagIdsMap;

    public String name;

    public Boolean isPublish;

    public String ename;

    public String price;

    public Long createTime;

    public Integer type;

    public Thumbnail image;

    /**
     * isDefault is a String here, not a Boolean as in the brand entities, so it must be compared
     * as text.
     */
    public String isDefault;

    public List<SeriesNewEntity> seriesList;

    public Integer cosmeticsNum;

    public Boolean isChoosed; // 自己

}
