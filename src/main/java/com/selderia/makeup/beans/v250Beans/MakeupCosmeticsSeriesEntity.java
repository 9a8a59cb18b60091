/*
 * Serializable series record: rating and score text, skin and age distributions, descriptions,
 * price, flags, tags, two images, a brand link and the cosmetics in the series.
 */
package com.selderia.makeup.beans.v250Beans;

import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.Thumbnail;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;

import java.io.Serializable;
import java.util.List;

public class MakeupCosmeticsSeriesEntity implements Serializable {

    public Long createTime;

   /**
    * image is an MImage while homePageImage is a Thumbnail, so the two need different handling.
    */
   public MImage image;

    /**
     * Integer wrapper, so an unset count is null rather than 0.
     */
    public Integer choosedNum;

    public String ename;

    public String price;

    public Thumbnail homePageImage;

    public Boolean isPublish;

    public String cosmeticsPackType; // 分类用到

    public Boolean isChoosed; // 自己

    public Boolean isEvaluate;	//是否有评分

    public String evaluation; //得分

    /**
     * Kept as a String, so ranking by it needs parsing into a number first.
     */
    public String score; // 得分，根据这个进行排名

    public String scoreSummary;

    public String rank; //排名

    public String summary;	//简介

    public String desc;	//描述

    public String prodigal;	//败家

    public String grass;	//草根

    public String function; // 功效

    public List<TagLike> tagList;  // 标签信息

    public String Id;

    public String specifications;	//规格

    public String brandId;

    public String skinDistributionSummary; // 肤质和肤色得分概述，默认为空

    public String ageDistributionSummary; // 年龄和性别得分概述，默认为空

    public String prodigalAndGrass; // 败家和草根如果都是0，则不显示，都不是0，取最高的显示；e.g.20:80。比例之和始终为100

    public String category;

    public String ageDistribution;

    public String name;

    public String skinDistribution;

    public Integer sort;

    /**
     * isHaveDetail, isHaveMethod and isHaveNewMethod are Boolean wrappers, so a null value must be
     * treated apart from false.
     */
    public Boolean isHaveDetail;//是否有功效搭配图

    public MakeupCosmeticsBrandEntity cosmeticsBrand;

    /**
     * Holds CosmeticsOfSeries items, unlike CosmeticsSeriesMapEntity, whose list holds
     * CosmeticsMapEntity.
     */
    public List<CosmeticsOfSeries> cosmeticsList;

    public Boolean isHaveMethod;//是否有教程

    public Boolean isHaveNewMethod;//是否有新版教程（新版功效pk）

}
