/*
 * Bundles the data for the hot search screen: the hot words, two series lists, the banner
 * activities and the time this data was last updated.
 */
package com.selderia.makeup.beans;

import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsSeriesEntity;

import java.io.Serializable;
import java.util.List;

/**
 * +----------------------------------------------------------------------
 * | Function:热门搜索数据实体类
 * +----------------------------------------------------------------------
 */
public class RecommendHot implements Serializable {
    public List<HotWord> hotWordList;//热搜列表
    public List<MakeupCosmeticsSeriesEntity> seriesList;//系列列表
    public List<MakeupCosmeticsSeriesEntity> footList;//颜值等级底部列表
    public List<MainBannerEntity> bannerActivityList;//活动列表
    /**
     * This is a boxed Long, so it is null when no time was sent, and unboxing it without a null
     * check throws.
     */
    public Long updateTime;//上次更新时间
}
