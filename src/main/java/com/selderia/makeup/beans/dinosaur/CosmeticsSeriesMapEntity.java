/*
 * Describes one cosmetics series together with its brand, images, price text, target skin and age,
 * score summaries and the list of cosmetic items it contains. Several numbers-like values are kept
 * as preformatted display text instead of numbers. It implements CombineEntity and returns type 1,
 * which separates it from item entities (type 2) in mixed lists. A few fields are not in the
 * server sample and keep client-side selection and clickability state.
 */
package com.selderia.makeup.beans.dinosaur;

import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.v250Beans.CosmeticsBrandMapEntity;
import com.selderia.makeup.beans.v250Beans.TagLike;

import java.io.Serializable;
import java.util.List;

/**
 * +----------------------------------------------------------------------
 * | Function: 底妆系列基类
 * +----------------------------------------------------------------------
 */
public class CosmeticsSeriesMapEntity implements CombineEntity, Serializable {
    /**
     * Id : ca3d8414983316e0f6dd1162fe44083a
     * name : 斯提拉芳克
     * ename : SETIRLFK
     * image : {"id":"","format":"http","bucket":"","file":"/SeriesImgs/19e6d62a434e293a1701004e80babdb7.jpg"}
     * price : 300-360
     * specifications : 20／30g
     * evaluation : 《故宫里的大明宫》中九州妆娘璎珞卯时所用的隔离是斯提拉芳克
     * brandId : 1-554325W6H6M3TGPYXEQHXZFW6
     * cosmeticsBrand : {"Id":"1-554325W6H6M3TGPYXEQHXZFW6","zhname":"美迪惠尔（Medi Heal)","enname":"MEDI HEAL","isPublish":true,"logo":{"id":"","format":"http","bucket":"","file":"/AppFiles/dp.png"}}
     * rank : 199
     * category : 底妆
     * sort : 1
     * isPublish : true
     * createTime : 1464055448000
     * cosmeticsList : [{"Id":"08d7e53cd36bda26c57ff4ec0ec390b1","name":"平衡腮红","ename":"BALANCING_CHEEK","image":{"id":"","format":"http","bucket":"","file":"/cosmeticsImgs/1e4761a6981d7ae659cf2ca47159d5f4.png"},"cosmeticsPackType":"盒","colorName":"hhh","lightSensation":"N","seriesId":"ca3d8414983316e0f6dd1162fe44083a","seriesName":"斯提拉芳克","seriesEname":"SETIRLFK","brandId":"1-554325W6H6M3TGPYXEQHXZFW6","brandName":"美迪惠尔（Medi Heal)","brandEname":"MEDI HEAL","sort":1,"isPublish":true,"createTime":1473241704000,"colors":[0]},{"Id":"5f592c2d2ecb8bb1f0644947a53751c0","name":"平衡妆前乳","ename":"BALANCING_NUDE_CREAM","image":{"id":"","format":"http","bucket":"","file":"/cosmeticsImgs/53d68b0ba4fef78214d1a8aa4758b6d9.png"},"cosmeticsPackType":"盒","colorNum":1564678efafef561,"colorName":"null","lightSensation":"S","seriesId":"ca3d8414983316e0f6dd1162fe44083a","seriesName":"斯提拉芳克","seriesEname":"SETIRLFK","brandId":"1-554325W6H6M3TGPYXEQHXZFW6","brandName":"美迪惠尔（Medi Heal)","brandEname":"MEDI HEAL","sort":1,"isPublish":true,"createTime":1473241694000,"colors":[0,426562,1767686,2431113,1769330,2431115,2431117]},{"Id":"67c5ea500ca6563ad84b07cbf60e0237","name":"平衡隔离","ename":"BALANCING_ISOLATING","image":{"id":"","format":"http","bucket":"","file":"/cosmeticsImgs/af7c73217c190d16efbaa26f37b0b147.png"},"cosmeticsPackType":"盒","colorNum":1565224ab68aab15,"colorName":"null","lightSensation":"S","seriesId":"ca3d8414983316e0f6dd1162fe44083a","seriesName":"斯提拉芳克","seriesEname":"SETIRLFK","brandId":"1-554325W6H6M3TGPYXEQHXZFW6","brandName":"美迪惠尔（Medi Heal)","brandEname":"MEDI HEAL","sort":1,"isPublish":true,"createTime":1473241704000,"colors":[0,5530024,1767686,1767704,1768205,1767713,1767719,1767725]},{"Id":"8ed9b6ccfc33e77cf50e0575e8ef5a95","name":"平衡气垫","ename":"BALANCING_AIR_CUSHION","image":{"id":"","format":"http","bucket":"","file":"/cosmeticsImgs/33f5854e536854af960132b4e80e4dc2.png"},"cosmeticsPackType":"盒","colorNum":156517fb0dd20d25,"colorName":"null","lightSensation":"S","seriesId":"ca3d8414983316e0f6dd1162fe44083a","seriesName":"斯提拉芳克","seriesEname":"SETIRLFK","brandId":"1-554325W6H6M3TGPYXEQHXZFW6","brandName":"美迪惠尔（Medi Heal)","brandEname":"MEDI HEAL","sort":1,"isPublish":true,"createTime":1473241679000,"colors":[0,5530024,1767686,1767704,1768205,1767713,1767719,1767725]}]
     * function : 提亮肤色，修饰皮肤，降低皮脂分泌，适用于中油、中干、加底的用户，美先生珍爱黑皮肤，适合所有肤色，持久定妆，抗紫外线SPF50+PA+++。
     * tagList : [{"id":"4","avgTime":0,"totalTime":0,"lastDate":1466247821000,"count":0,"type":"","path":"/pond"}]
     * scoreSummary : 该品牌同系列产品评分良好
     * ageDistributionSummary :
     * skinDistributionSummary : 各种肤质通用
     * skinDistribution : 中油、中干、加底
     * ageDistribution : 通用年龄
     * prodigal : (0.29g*3662+0.93g) *1次=1068.91g
     * grass : 0.37g*1=0.37g
     * prodigalAndGrass : 结果太大，无法计算
     * isEvaluate : null
     * choosedNum : 0
     */

    public CosmeticsBrandMapEntity cosmeticsBrand;
    /**
     * Each cosmetic in cosmeticsList refers back to this series through its seriesId.
     */
    public String Id;

    public String name;
    public String ename;
    public MImage image;
    /**
     * The price is a String because it may be a range, such as the sample's 300-360, which cannot
     * be parsed as a single number.
     */
    public String price;
    /**
     * The capacity is free text; the sample 20／30g mixes two amounts and a unit.
     */
    public String specifications;//容量单位
    public String evaluation;
    public String brandId;
    /**
     * The rank is kept as a String even though the sample value 199 is numeric, so code must parse
     * it before comparing.
     */
    public String rank;
    public String category;//底妆、彩妆
    public Integer sort;
    public Boolean isPublish;
    public Long createTime;

    /**
     * In the sample, each item repeats this series' Id, name and ename in its seriesId, seriesName
     * and seriesEname fields.
     */
    public List<CosmeticsMapEntity> cosmeticsList;
    public String function;
    public List<TagLike> tagList;
    public String scoreSummary;
    public String ageDistributionSummary;//年龄相关描述
    public String skinDistributionSummary;//肤质相关描述
    public String skinDistribution;//适合的肤质，字符串
    public String ageDistribution;//适合的年龄范围，字符串
    /**
     * These values are display strings, not numbers. In the sample, prodigal holds a whole formula
     * with its result, and prodigalAndGrass can be a plain message instead of a value.
     */
    public String prodigal;//浪费
    public String grass;//适草指数
    public String prodigalAndGrass;//适草指数相关

    private String score;//该系列所有化妆品的平均得分
    /**
     * This is a boxed Boolean, and the sample sends null, so code must check for null before
     * unboxing it.
     */
    public Boolean isEvaluate;//是否已评分
    /**
     * The sample sends 0 here. This value is separate from selectedCount, which only the client
     * sets.
     */
    public Integer choosedNum;//该系列当前添加单品的数量
    public String desc;
    public String summary;

    public String cosmeticsPackType;//一级类目
    /**
     * Because null is a valid state here, code must check for null before unboxing this Boolean.
     */
    public Boolean isChoosed;//值为null时没有编辑过，true为选中，false为未选中
    /**
     * This count starts at 0 on each new instance and is not filled from the server sample.
     */
    public int selectedCount = 0;//自用字段，系列下单品选中数量
    //列表单品是否可被点击(true为可点,false为不可点)
    public boolean isClicked = false;
    public int[] colors;

    // 系列实体类
    @Override
    public int getEntityType() {
        // Type code 1 marks a series in CombineEntity lists, as opposed to 2 for a single
        // cosmetic.
        return 1;
    }

}
