/*
 * Serializable brand record with identity, names, flags, counts, an image and tags, plus the name
 * and initial letter used for sorting.
 */
package com.selderia.makeup.beans.v250Beans;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;
import java.util.List;

public class CosmeticsBrandMapEntity implements Serializable {
    public Long createTime;

    public Integer type;

    public Boolean isDefault;

    public String Id;

    public MImage image;

    public String name;

    public Boolean isHot;

    public Boolean isPublish;

    public Integer cosmeticsNum;

    public List<TagLike> tagList;

    public String ename;
    private String sortName;// 显示的数据
    private String sortLetters;// 显示数据拼音的首字母
    public Boolean isChoosed; // 自己

    /**
     * Returns name rather than sortName, so the sort name and the brand name are always the same
     * value.
     */
    public String getSortName() {
        return name;
    }

    /**
     * Writes into name, so calling this renames the brand itself.
     */
    public void setSortName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * Nothing in this class computes the letters, so callers must set them before sorting by them.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
