/*
 * Holds the default bottom layer of a bag: the cosmetics offered for it and the ids of the ones
 * already chosen. The two lists are linked only by id, and nothing in this class checks that every
 * chosen id appears among the cosmetics.
 */
package com.selderia.makeup.beans.dinosaur;

import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;

import java.io.Serializable;
import java.util.List;

/**
 * +----------------------------------------------------------------------
 * | Function:新袋子默认底边实体类（最后一层，底边，底边给个默认的值，如果第一次则上传默认的底边，而且底边没有删除功能，有选择功能）
 * +----------------------------------------------------------------------
 */
public class ListDefaultFootBean implements Serializable{

    /**
     * cosmeticsList : [{"Id":"1","brandId":"1","name":"迪奥金钻粉底液","ename":"watersong","price":"1000","brandZhName":"兰蔻","brandEnName":"YSL","seriesId":"1","lightSensation":5,"tagList":["淡斑"],"explictImg":{},"colors":[16777215,16777216,16777217]}]
     * chooseCosmeticsIdList : ["1","2"]
     */

    public List<CosmeticsOfSeries> cosmeticsList;
    /**
     * The chosen ids are strings; in the sample, they are 1 and 2.
     */
    public List<String> chooseCosmeticsIdList;
}
