package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：ShowCator</p>
 */
public class ShowCator implements Serializable {

	//ID
	public String Id;
	//描述
	public String desc;
	//图片信息
	public String image;
	//实例
	public String lessonId;
	//名称
	public String name;
	//圖片細節
	public ShowCosmeticPicture picture;
	//缩略图信息
	public ShowCosmeticThumbnail thumbnail;
	//自定義boolean用于展示項目是否是化妝品
	public boolean isCosmetic;
}
