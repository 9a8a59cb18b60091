package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * @Title:RepositoryEntry
 * @Description: 美妆资源库数据对象
 */
public class RepositoryEntry implements Serializable {

    /**本条信息ID*/
    public String Id;
    /**资源库数据对象创建时间*/
    public long createTime;
    /**创建该条数据的客户ID*/
    public String userId;
    /*
     * 标题旁插图
     * String image //图片URL
     * int width //图片宽
     * int height //图片高
     */
    public RepositoryThumbnailEntry titleBanner;
    /**标题文字*/
    public String title;
    /**描述文字*/
    public String desc;
    /**列表类型 baguo lipstick blush*/
    public String listType;
    /*
     * 列表显示图片
     * String image //图片URL
     * int width //图片宽
     * int height //图片高
     */
    public RepositoryThumbnailEntry listThumbnail;
    /*
     * 列表背景
     * String image //图片URL
     * int width //图片宽
     * int height //图片高
     */
    public RepositoryThumbnailEntry listBackground;
    /**资源表类型 */
    public String[] types;
    /**收藏状态*/
    public boolean isFavorite;
}
