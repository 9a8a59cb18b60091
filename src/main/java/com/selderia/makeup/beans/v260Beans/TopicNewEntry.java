/*
 * Topic record listed in NewHotHomeEntry.topicList, with images, read and point counters, and hot
 * point ids.
 */
package com.selderia.makeup.beans.v260Beans;

import com.selderia.makeup.beans.Thumbnail;

import java.io.Serializable;
import java.util.List;

public class TopicNewEntry implements Serializable {

    /**
     * Both topicId and Id are declared, as are topicTitle beside title and topicDesc beside desc;
     * nothing here keeps them equal.
     */
    public String topicId;
    public Integer sort;
    public Long createTime;
    public Long publishTime;
    public Thumbnail littleImage;
    public Integer pointNum;
    public Integer readCount;
    public Thumbnail bannerImage;
    public Integer readCountPlus;
    public Thumbnail topicShareImage;
    public List<String> hotPointIds;
    public Boolean isPublish;
    public Thumbnail listImage;
    public String topicTitle;
    public String topicDesc;
    public String desc;
    public String Id;
    public String title;
}
