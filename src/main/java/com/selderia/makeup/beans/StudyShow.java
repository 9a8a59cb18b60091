/*
 * One diary entry with image, text, creation time, upload flag and a gold reward.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：StudyShow</p>
 * <p>Description：美妆日记</p>
 */
public class StudyShow implements Serializable {

	public String Id;
	public MImage image;
	public String content;
	public long createTime;
	//是否已上传到服务器
	public boolean isService;
	public GoldEntry integral;
}
