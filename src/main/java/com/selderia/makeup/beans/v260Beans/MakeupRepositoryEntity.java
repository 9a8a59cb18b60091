/*
 * Article record with MImage pictures, tags held both as plain strings and as TagEntity objects,
 * and a selection flag; FavoriteInformationEntry and CustomiseIndex hold lists of it.
 */
package com.selderia.makeup.beans.v260Beans;

import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.v250Beans.TagEntity;

import java.io.Serializable;
import java.util.List;

public class MakeupRepositoryEntity implements Serializable {

    public String Id;
    public Long commentNum;
    public String content;
    public Long createTime;
    public String desc;
    public Boolean isPublish;
    public Long lookNum;
    public Long publishTime;
    public Integer sort;
    public String title;
    public Integer type;
    public MImage littleImage;
    public MImage shareLittleImage;//分享小图
    public MImage titleBanner;
    public MImage recommendImage;
    public List<String> tags;
    public List<MImage> threeImages;
    public List<TagEntity> tagList;
    /**
     * The only field with an initializer, so every newly constructed instance starts selected
     * while the boxed flags start null.
     */
    public boolean isSelected=true;
}
