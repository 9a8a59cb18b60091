/*
 * Serializable aggregate of one screen's data: portrait strings, month and money counts,
 * cost-ratio text, activities, mask and course entries, several brand entries, and two chart
 * lists.
 */
package com.selderia.makeup.beans.v250Beans;

import com.selderia.makeup.beans.makeupMask.MaskPointsEntry;
import com.selderia.makeup.beans.newBags.MakeUpRecommendCourseListEntry;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MakeUpHomeEntry implements Serializable {


    public List<String> portrait;

    /**
     * Every count and money figure here is an Integer wrapper, so each can be null and unboxing a
     * null one throws.
     */
    public Integer month;
    public Integer cosmeticTotalFee;
    public Integer brandNum;//品牌数量
    public Integer cosmeticsNum;//化妆品数量
    public Integer monthMoney;

    public Map<String,String> chopHandTitle;
    public String monthCostRatio;//剁手记录

    public List<ActivityEntry> activityList;
    public MaskPointsEntry mask;
    /**
     * Maps a string key to its count; an absent key is different from a stored zero.
     */
    public Map<String,Integer> cosmeticNumDetail;
    public Boolean cosmeticsPackUsed;//是否已经使用过系列功能
    public MakeUpRecommendCourseListEntry course;
    /**
     * expensiveSeries and likeBrand are single entries, while brandList and likeBrandList hold
     * lists of the same type.
     */
    public MakeUpHomeBrandlistEntry expensiveSeries;
    public MostCosmeticsEntry mostCosmetics;
    public MakeUpHomeBrandlistEntry likeBrand;
    public List<MakeUpHomeBrandlistEntry> brandList;
    public List<MakeUpHomeBrandlistEntry> likeBrandList;//自己的品牌

    /**
     * Integer values and month strings come as two separate lists, so pairing them by index relies
     * on the sender keeping their lengths equal.
     */
    public List<Integer> lineChartMoneyList;
    public List<String> lineChartMonthList;

}
