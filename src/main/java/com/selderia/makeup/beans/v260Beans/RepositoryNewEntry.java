/*
 * News article record listed in NewHotHomeEntry and MoreNewsEntry. It matches
 * MakeupRepositoryEntity field for field, except that its pictures are Thumbnail rather than
 * MImage, it has no isSelected, and it adds a comment list and favorite data.
 */
package com.selderia.makeup.beans.v260Beans;

import com.selderia.makeup.beans.Thumbnail;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.beans.v250Beans.TagEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述: 文案实体类
 */
public class RepositoryNewEntry implements Serializable {

    public String Id;
    public Long commentNum;
    public String content;
    public Long createTime;
    public String desc;
    public Boolean isPublish;
    public Thumbnail littleImage;
    public Long lookNum;
    public Long publishTime;
    public Thumbnail recommendImage;
    public Thumbnail shareLittleImage;//分享小图
    public Integer sort;
    public String title;
    public Thumbnail titleBanner;
    public Integer type;
    public List<String> tags;
    public List<Thumbnail> threeImages;
    public List<TagEntity> tagList;
    public List<CommentEntity> commentList;
    /**
     * Typed as String, not Boolean like isPublish.
     */
    public String isFavorite;
    public Long favoriteNum;


}
