/*
 * Name and image of one lesson tag, used for both tag and label lists.
 */
package com.selderia.makeup.beans.mainFragment;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;

/**
 * <p>Title：LessonTag</p>
 * <p>Description：课程标签</p>
 */
public class LessonTag implements Serializable {

	public String name;
	public MImage image;
}
