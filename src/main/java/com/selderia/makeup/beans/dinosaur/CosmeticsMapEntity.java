/*
 * Describes a single cosmetic item, with its image, series and brand. The series and brand appear
 * both as embedded objects and as copied id and name fields. It also holds the item's tags and an
 * array of color values. It implements CombineEntity and returns type 2, which lets it sit in a
 * mixed list beside series entities, which return 1. Some fields are not in the server sample and
 * only hold client-side selection and display state.
 */
package com.selderia.makeup.beans.dinosaur;

import android.graphics.Bitmap;

import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsBrandEntity;
import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsSeriesEntity;
import com.selderia.makeup.beans.v250Beans.TagLike;

import java.io.Serializable;
import java.util.List;

/**
 * +----------------------------------------------------------------------
 * | Function: 底妆单品基类
 * +----------------------------------------------------------------------
 */
public class CosmeticsMapEntity implements CombineEntity, Serializable {
    /**
     * Id : 1-551602HMLB01M4FKJ3ORRM7UQ
     * image : {"id":"1","format":"http","bucket":"makeup_image_2","file":"1478072592773_1551602HMLB01M4FKJ3ORRM7UQ-cosmetics-130f8be5-1189-4af1-beb6-ba150376cdb050_0926224544477.png"}
     * isChoosed : true
     * tagList : [{"id":"4","avgTime":0,"totalTime":0,"lastDate":1466247821000,"count":0,"type":"","path":"/pond"}]
     * cosmeticsSeries : {"Id":"1","brandEname":"DIOR","seriesEname":"LIP","seriesZhname":"彩妆口红","isPublish":true,"image":{"id":"1","format":"http","bucket":"makeup_image_http","file":""}}
     * cosmeticsBrand : {"Id":"1","enname":"DIOR","zhname":"迪奥","isPublish":true,"logo":{"id":"1","format":"http","bucket":"makeup_image_http","file":""}}
     * cosmeticsPackType : 瓶
     * colorNum : 0
     * colorName :
     * lightSensation :
     * seriesId : 1
     * seriesName : 彩妆口红
     * seriesEname : LIP
     * brandId : 1
     * brandName : 迪奥
     * brandEname : DIOR
     * sort : 0
     * isPublish : false
     * createTime : 1464054752000
     * colors : []
     */

    public MImage image;
    public Integer sort;
    public Long createTime;

    public MakeupCosmeticsSeriesEntity cosmeticsSeries;
    public MakeupCosmeticsBrandEntity cosmeticsBrand;
    public String Id;
    public String name;//中文名称
    public String ename;//英文名称
    public String cosmeticsPackType;//包装类型：瓶、盒
    public Integer colorNum;//颜色编号
    public String colorName;//颜色名称
    public String price;
    public String brandId;
    public String brandName;//品牌名称，冗余字段
    public String brandEname;//品牌英文名称，冗余字段
    public String seriesId;
    public String seriesName;//系列名称，冗余字段
    public String seriesEname;//系列英文名称，冗余字段
    public MImage seriesImage;
    /**
     * Because null is a valid state here, code must check for null before unboxing this Boolean or
     * it throws.
     */
    public Boolean isChoosed;//值为null时没有编辑过，true为选中，false为未选中
    public String lightSensation;//对应的光感
    public List<TagLike> tagList;//该单品对应的标签列表
    /**
     * The array can be empty, as the sample's colors : [] shows, so the first element may not
     * exist.
     */
    public int[] colors;//该单品对应的颜色
    public boolean isSelect = false;//自用字段，列表单品是否被选中
    public boolean isClicked = false;//自用字段,列表单品是否可被点击
    //该单品是否被选中，用于我的底妆——我相似的单品
    public boolean isChecked = false;//自用字段：底妆图片列表中，单品是否被选中（与isSelect相类区分）
    public Boolean isPublish;
    /**
     * Every new instance starts at 0.5f opacity unless code sets another value.
     */
    public float alpha = 0.5f;
    /**
     * This field is transient because Bitmap is not Serializable. It is skipped when the object is
     * serialized and is null after deserialization, so it must be rebuilt before it is drawn
     * again.
     */
    public transient Bitmap resultBitmap;

    // 化妆品实体类
    @Override
    public int getEntityType() {
        // Type code 2 marks a cosmetic item in CombineEntity lists. Series entities return 1, so
        // the two values must stay different for the list to tell them apart.
        return 2;
    }

}
