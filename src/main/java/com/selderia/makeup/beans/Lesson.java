/*
 * Full lesson payload: descriptive text and counters, model portraits with eye regions, masks,
 * chapters, part icons, cosmetics, applicators, activities, recommendations and hot and new
 * comments.
 */
package com.selderia.makeup.beans;

import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.makeupMask.MaskPointsEntry;
import com.selderia.makeup.beans.v260Beans.BannerActivityEntity;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：Lesson</p>
 * <p>Description：妆容课程</p>
 */
public class Lesson implements Serializable {

	public String Id;
	public String name;
	//课程拼音名, 也是本地课程文件夹名
	public String NamePinyin;
	public String content;
	public String desc;
	public String difficultyDesc;
	public String[] keyWords;
	/**
	 * A double, so it can hold fractional levels.
	 */
	public double recommendLevel;
	public long lookNum;
	public int favoriteNum;
	public int commentNum;
	public long createTime;
	/**
	 * Primitive flags and counters like this default to false or 0 when unset.
	 */
	public boolean isFavorite;
	public boolean isCustomise;
	public MImage preview;
	public MImage thumbnail;
	public MImage showThumbnail;
	public MImage cooperateImage;
	public String artificerAvatar;
	public String soaArtificerId;
	//模特照片: [0] 睁眼, [1] 闭眼
	public String[] portrait;
	public int[] portraitWidth;
	public int standerWidth;
	public String[] openEyesRegions;
	public String[] closeEyesRegions;
	/**
	 * A single MaskPointsEntry, distinct from the MaskEntry list in masks below.
	 */
	public MaskPointsEntry mask;
	public List<MaskEntry> masks;
	public MakeupFeatureStepEntry label;
	public List<Chapter> chapters;
	public List<MakeupIconBean> makeupIcons;
	public List<ShowCosmetics> cosmetics;
	public List<ShowApplicator> applicators;
	public List<BannerActivityEntity> activityList;
	/**
	 * Holds Lesson objects of this same class, so a lesson can nest other lessons.
	 */
	public List<Lesson> recommendCourseList;
	public List<CommentEntity> hotCommentList;
	public List<CommentEntity> newCommentList;
}
