/*
 * Records one series that a user saved as a favorite, by user id and series id, and also embeds
 * the full series object beside its id.
 */
package com.selderia.makeup.beans;

import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsSeriesEntity;

import java.io.Serializable;

/**
 * +----------------------------------------------------------------------
 * | Function:系列收藏bean
 * +----------------------------------------------------------------------
 */
public class SeriesFavorite implements Serializable {

    /**
     * Id : 1-555565YJM6W34D9K2E5RI3874
     * userId : 1
     * cosmeticsSeriesId : 1
     * createTime : 1464055213000
     * cosmeticsSeries : {"Id":"1","brandEname":"DIOR","seriesEname":"LIP","seriesZhname":"彩妆口红","isPublish":true}
     */

    public String Id;
    public String userId;
    public String cosmeticsSeriesId;
    public Long createTime;
    /**
     * This is the embedded series for cosmeticsSeriesId; in the sample, its Id and
     * cosmeticsSeriesId are both 1.
     */
    public MakeupCosmeticsSeriesEntity cosmeticsSeries;
}
