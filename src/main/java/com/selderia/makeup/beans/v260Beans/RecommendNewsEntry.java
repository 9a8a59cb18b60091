/*
 * Recommendation block that NewHotHomeEntry holds as cosmeticsBlockEntity, with two ad slots, a
 * cosmetics series and id/name pairs.
 */
package com.selderia.makeup.beans.v260Beans;

import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsSeriesEntity;

import java.io.Serializable;

public class RecommendNewsEntry implements Serializable {

    public String Id;
    public HomePageADEntity adEntity1;
    public HomePageADEntity adEntity2;
    public Long createTime;
    public String day;
    /**
     * Declared out of order: follow1Id and follow1Name form one pair, follow2Id and follow2Name
     * the other.
     */
    public String follow1Id;
    public String follow2Name;
    public String follow1Name;
    public String follow2Id;
    public String recommendId;
    public String recommendName;
    public MakeupCosmeticsSeriesEntity seriesEntity;
    public Integer type;

}
