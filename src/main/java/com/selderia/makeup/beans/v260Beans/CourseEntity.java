/*
 * Course record whose fields are all private and which declares no methods or constructors, so its
 * values can be reached only through reflection, as a field-based mapper does.
 */
package com.selderia.makeup.beans.v260Beans;

import com.selderia.makeup.beans.MImage;

import java.util.List;

public class CourseEntity {
    private String Id;
    private List<String> colors; // 颜色
    private Long commentNum;  // 评论数
    private String content;
    private String cosmeticsPackType; // 化妆品包类型
    /**
     * Nothing in the class ties this list to the single cosmeticsPackType string above; they can
     * hold different values.
     */
    private List<String> cosmeticsPackTypeList; // 化妆品包类型列表
    private Long createTime;
    private MImage image;
    private List<MImage> shows;
    private List<String> keyWords; // 关键字列表
    private String lessonType;
    private Long lookNum; // 阅读量
    private MImage thumbnail;
    private MImage showThumbnail;
    private MImage preview;
    private Boolean publish; // 发布标志
    private Boolean recommend; // 推荐标志
    private Long publishTime; // 发布时间
    private Long recommendTime; // 推荐时间
    private Integer sort;
    private String name;
    private String subheading;
    private Integer type;
}
