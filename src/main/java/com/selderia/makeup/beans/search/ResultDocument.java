/*
 * Represents one search hit, with the series and brand names, their image strings, an id and a
 * keywords field; every value is a String.
 */
package com.selderia.makeup.beans.search;

/**
 * +----------------------------------------------------------------------
 * | Function: 单个结果的model类
 * +----------------------------------------------------------------------
 */
public class ResultDocument {
    public String mongo_id; //每个就只有一个结果的时候将其作为一个Id（或者考虑只使用系列的Id）
    public String series_zh; //系列中文
    public String series_image; //系列图片
    public String brand_zh; //品牌中文名
    public String brand_en; //品牌英文名
    public String brand_image; //品牌图片
    /**
     * This field has the same name as the only field in AssociateSearch.
     */
    public String keywords_ik;
}
