/*
 * One favourited lesson as shown in the favourites list, with title, image, tags and creation
 * time.
 */
package com.selderia.makeup.beans;

import com.selderia.makeup.beans.v250Beans.TagEntity;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：FavoritMakeUpEntry</p>
 * <p>Description：收藏的妆容</p>
 */
public class FavoritMakeUpEntry implements Serializable {

	public String lessonId;
	public String title;
	public String subheading;
	public MImage image;
	//是否已发布, 下架的妆容灰显
	public boolean publish;
	/**
	 * Primitive long, so 0 when unset.
	 */
	public long createTime;
	public List<TagEntity> labelList;
	//编辑状态下是否选中
	public boolean isSelected;
}
