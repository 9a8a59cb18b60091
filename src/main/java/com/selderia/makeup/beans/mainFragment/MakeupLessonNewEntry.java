/*
 * One newest-lesson card: id, name, subheading, preview image, view, favourite and comment counts,
 * favourite flag, tags and labels.
 */
package com.selderia.makeup.beans.mainFragment;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MakeupLessonNewEntry</p>
 * <p>Description：首页最新课程</p>
 */
public class MakeupLessonNewEntry implements Serializable {

	public String Id;
	public String name;
	public String subheading;
	public MImage preview;
	public long lookNum;
	public int favoriteNum;
	public int commentNum;
	public boolean isFavorite;
	public List<LessonTag> tagList;
	public List<LessonTag> labelList;
}
