/*
 * One home-page lesson card with ids, names, three images, counters, fit level, sort key, tags,
 * labels, comments and pack categories.
 */
package com.selderia.makeup.beans.mainFragment;

import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.comment.CommentEntity;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MakeupLessonEntry</p>
 * <p>Description：首页美妆课程</p>
 */
public class MakeupLessonEntry implements Serializable {

	/**
	 * Id and id are two separate fields, one per key spelling.
	 */
	public String Id;
	public String id;
	public String name;
	public String subheading;
	public MImage preview;
	public MImage thumbnail;
	public MImage showThumbnail;
	public long lookNum;
	public int commentNum;
	//匹配度
	public int fitLevel;
	public long sort;
	public List<LessonTag> tagList;
	public List<LessonTag> labelList;
	public List<CommentEntity> comments;
	public List<CosmeticsPackTypeListEntity> cosmeticsPackTypeList;
}
