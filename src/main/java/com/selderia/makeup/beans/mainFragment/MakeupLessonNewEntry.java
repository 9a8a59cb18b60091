package com.selderia.makeup.beans.mainFragment;

import java.io.Serializable;

/**
 * <p>Title：MakeupLessonNewEntry</p>
 * <p>Description：首页最新课程</p>
 */
public class MakeupLessonNewEntry implements Serializable {

	public String Id;
	public String name;
}
