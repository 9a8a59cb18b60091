/*
 * A news item: Id, title, desc, recommended image, lookNum, publish time as a long, and its lesson
 * tags.
 */
package com.selderia.makeup.beans.v245Beans;

import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.mainFragment.LessonTag;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：NewEntry</p>
 * <p>Description：资讯</p>
 */
public class NewEntry implements Serializable {

	public String Id;
	public String title;
	public String desc;
	public MImage recommendImage;
	public long lookNum;
	public long publishTime;
	public List<LessonTag> tagList;
}
