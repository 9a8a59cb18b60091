package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：ShowApplicator</p>
 * <p>Description：添加刷子实体类</p>
 */
public class ShowApplicator implements Serializable {

	//Id
	public String Id;
	//描述
	public String desc;
	//图片
	public String image;
	//实例ID
	public String lessonId;
	//名字
	public String name;
	//图片信息
	public ShowCosmeticPicture picture;
	//缩略
	public ShowCosmeticThumbnail thumbnail;
	
}
