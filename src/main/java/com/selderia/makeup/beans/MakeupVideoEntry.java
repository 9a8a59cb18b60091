package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：MakeupVideoEntry</p>
 */
public class MakeupVideoEntry implements Serializable {
	//文件名
	public String name;
	//描述
	public String desc;
	//文件大小
	public long size;
	//时长
	public long duration;
	//宽度
	public long width;
	//高度
	public long height;
	//文件结尾
	public String fileExt;
	//动态文件url
	public String url;
	//key
	public String key;
	//帧率
	public float frameRate;
}
