/*
 * Serializable series record holding rating text, distributions, descriptions, a price, flags,
 * tags, an image, its brand and its cosmetics.
 */
package com.selderia.makeup.beans.v250Beans;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;
import java.util.List;

public class CosmeticsSeriesMapEntity implements Serializable {
    public String evaluation;//评分

    public String ageDistribution;

    /**
     * Primitive count starting at 0, separate from choosedNum, which is an Integer and may be
     * null.
     */
    public int selectedCount=0;

    public String ename;

    public Boolean isPublish;

    public String cosmeticsPackType;

    public Boolean isChoosed; // 自己

    public List<TagLike> tagList;

    public String summary;

    public String specifications;

    /**
     * Rank, evaluation and price are stored as strings, so callers must parse them before
     * comparing them as numbers.
     */
    public String rank;

    public String desc;//介绍

    public Long createTime;

    public String name;

    public Integer choosedNum;

    private String score;//分数
    public String scoreSummary;

    public String Id;

    public String grass;

    public String brandId;

    public String function;

    public String prodigal;

    public String category;
    public String ageDistributionSummary;

    public String prodigalAndGrass;

    public String skinDistributionSummary;

    public Integer sort;

    public Boolean isEvaluate;

    public String price;

    /**
     * Holds CosmeticsMapEntity items, while MakeupCosmeticsSeriesEntity holds CosmeticsOfSeries
     * items instead.
     */
    public List<CosmeticsMapEntity> cosmeticsList;

    public String skinDistribution;

    public MImage image;

    /**
     * The brand is a CosmeticsBrandMapEntity, the same type used in this group of map entities.
     */
    public CosmeticsBrandMapEntity cosmeticsBrand;
}
