/*
 * Describes one makeup course that uses a given cosmetic: its title and subtitle, a thumbnail
 * image, a separate preview image, a view count, keyword tags and the full cosmetic items it uses.
 * Each item in cosmeticsList is a complete CosmeticsMapEntity with its own embedded series and
 * brand. CosmeticsDetail uses this class for both its hot course list and its used course list.
 */
package com.selderia.makeup.beans.dinosaur;

import com.selderia.makeup.beans.MImage;

import java.util.List;

/**
 * +----------------------------------------------------------------------
 * | Function: 包含当前化妆品的所有教程实体
 * +----------------------------------------------------------------------
 */
public class CourseEntity {
    /**
     * Id : 1-551603KKKGB0UR3Q5YU2VG6QZ
     * name : 呱点底妆
     * subheading : 教你又美又快超越底妆秒差点小清新
     * showThumbnail : {"id":"","format":"http","bucket":"","file":"/CourseImgs/57c50651d45085d79d62462f75b53cc1.png"}
     * preview : {"id":"","format":"http","bucket":"","file":"/PreviewImgs/1b3bef26f20d119d8fefbd7b1594ba4a.jpg"}
     * lookNum : 0
     * cosmeticsList : [{"Id":"1-551602HMLB01M4FKJ3ORRM7UQ","image":{"id":"","format":"http","bucket":"","file":"/cosmeticsImgs/130f8be5-1189-4af1-beb6-ba150376cdb0.png"},"isChoosed":true,"tagList":[{"id":"4","avgTime":0,"totalTime":0,"lastDate":1466247821000,"count":0,"type":"","path":"/pond"}],"cosmeticsSeries":{"Id":"1","brandEname":"DIOR","seriesEname":"LIP","seriesZhname":"彩妆口红","isPublish":true,"image":{"id":"1","format":"http","bucket":"makeup_image_http","file":""}},"cosmeticsBrand":{"Id":"1","enname":"DIOR","zhname":"迪奥","isPublish":true,"logo":{"id":"1","format":"http","bucket":"makeup_image_http","file":""}},"cosmeticsPackType":"瓶","colorNum":0,"colorName":"","lightSensation":"","seriesId":"1","seriesName":"彩妆口红","seriesEname":"LIP","brandId":"1","brandName":"迪奥","brandEname":"DIOR","sort":0,"isPublish":false,"createTime":1464054752000,"colors":[]},{"Id":"1-551603BR2404ALV96VEE0IQLW","image":{"id":"","format":"http","bucket":"","file":"/cosmeticsImgs/12cb76b9-7c7c-46c5-9995-a9397b8666e7.png"},"isChoosed":true,"tagList":[{"id":"4","avgTime":0,"totalTime":0,"lastDate":1466247821000,"count":0,"type":"","path":"/pond"}],"cosmeticsSeries":{"Id":"1","brandEname":"DIOR","seriesEname":"LIP","seriesZhname":"彩妆口红","isPublish":true,"image":{"id":"1","format":"http","bucket":"makeup_image_http","file":""}},"cosmeticsBrand":{"Id":"1","enname":"DIOR","zhname":"迪奥","isPublish":true,"logo":{"id":"1","format":"http","bucket":"makeup_image_http","file":""}},"cosmeticsPackType":"瓶","colorNum":0,"colorName":"","lightSensation":"5,5,5","seriesId":"1","seriesName":"彩妆口红","seriesEname":"LIP","brandId":"1","brandName":"迪奥","brandEname":"DIOR","sort":0,"isPublish":true,"createTime":1464054752000,"colors":[0]},{"Id":"1-551603G529D908RFDE98C2O5Y","image":{"id":"","format":"http","bucket":"","file":"/cosmeticsImgs/a6684604-dbf6-47a1-83c8-6f47437e03f9.png"},"isChoosed":true,"tagList":[{"id":"4","avgTime":0,"totalTime":0,"lastDate":1466247821000,"count":0,"type":"","path":"/pond"}],"cosmeticsSeries":{"Id":"1","brandEname":"DIOR","seriesEname":"LIP","seriesZhname":"彩妆口红","isPublish":true,"image":{"id":"1","format":"http","bucket":"makeup_image_http","file":""}},"cosmeticsBrand":{"Id":"1","enname":"DIOR","zhname":"迪奥","isPublish":true,"logo":{"id":"1","format":"http","bucket":"makeup_image_http","file":""}},"cosmeticsPackType":"瓶","colorNum":0,"colorName":"","lightSensation":"","seriesId":"1","seriesName":"彩妆口红","seriesEname":"LIP","brandId":"1","brandName":"迪奥","brandEname":"DIOR","sort":0,"isPublish":true,"createTime":1464054752000,"colors":[0,240,65280]}]
     * keyWords : ["底妆","美白","服帖","不脱妆"]
     */

    public Long lookNum;
    /**
     * This is a boxed Long, so a missing view count is null and not 0; the sample sends 0.
     */
    public String name;
    public String Id;
    /**
     * This is the longer line shown under the name.
     */
    public String subheading;
    /**
     * The thumbnail and the preview are two separate images, each with its own file path in the
     * sample.
     */
    public MImage showThumbnail;
    public MImage preview;
    /**
     * The list can hold several items from the same series. In the sample, all three items share
     * series 1, and each has its own colors array, which may be empty.
     */
    public List<CosmeticsMapEntity> cosmeticsList;
    /**
     * These are plain keyword tags; the sample sends four of them.
     */
    public List<String> keyWords;
}
