package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：Skill.java</p>
 */
public class Skill implements Serializable {
	//skillID
	public String Id;
	//章节ID
	public String sectionId;
	//用户ID
	public String userId;
	//内容
	public String content;
	//名字
	public String userNickname;
	//发布
	public boolean publish;
	//头像地址
	public String userAvatar;
	//创建时间
	public long createTime;
}
