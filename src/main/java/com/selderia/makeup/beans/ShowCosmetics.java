package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：ShowCosmetics</p>
 * <p>Description：ShowCosmetics实体类</p>
 */
public class ShowCosmetics implements Serializable {

	//Id
	public String Id;
	//描述
	public String desc;
	//图片信息
	public String image;
	// 实例Id
	public String lessonId;
	//名称
	public String name;
	//图片细节
	public ShowCosmeticPicture picture;
	//缩略细节
	public ShowCosmeticThumbnail thumbnail;

}
