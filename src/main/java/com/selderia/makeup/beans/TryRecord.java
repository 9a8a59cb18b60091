/*
 * Records one series that a user tried: the user and series ids, an update time, a date string
 * that SortTryRecord groups by, and the embedded series.
 */
package com.selderia.makeup.beans;

import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsSeriesEntity;

import java.io.Serializable;

/**
 * +----------------------------------------------------------------------
 * | Function:try过的系列数据bean
 * +----------------------------------------------------------------------
 */
public class TryRecord implements Serializable {
    public String id;
    public String userId;
    public String seriesId;
    public Long updateTime;
    public String date;
    public MakeupCosmeticsSeriesEntity series;
}
