/*
 * One comment as listed: author, text, time, like and report state, images, a quoted comment and
 * its source, plus public list fields. Most fields are private with getters; only likeNum, liked
 * and reported have setters, so local like or report changes touch just those three. quoteComment
 * has this same type, so a quoted comment can hold another.
 */
package com.selderia.makeup.beans.comment;

import com.selderia.makeup.beans.GoldEntry;
import com.selderia.makeup.beans.MImage;

import java.io.Serializable;

/**
 * <p>Title：CommentEntity</p>
 * <p>Description：评论</p>
 */
public class CommentEntity implements Serializable {

	private String id;
	private String userId;
	private String userAvatar;
	private String userNickname;
	private String content;
	private Long createTime;
	private int likeNum;
	//1 已点赞
	private int liked;
	/**
	 * Has a setter but no getter in this class.
	 */
	private boolean reported;
	private MImage image;
	private MImage thumbnail;
	//被回复评论的ID
	private String quote;
	private CommentEntity quoteComment;
	//评论来源 (妆容/资讯)
	private String fromId;
	private String fromName;
	private String fromImage;

	//列表项类型: 1 分组头
	public int type;
	public int userLevel;
	/**
	 * sectionName and sectionCount are public like type, so they can be set directly.
	 */
	public String sectionName;
	public int sectionCount;
	public GoldEntry integral;

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public String getContent() {
		return content;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public int getLikeNum() {
		return likeNum;
	}

	/**
	 * Overwrites the count; it does not add to it.
	 */
	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public int getLiked() {
		return liked;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public void setReported(boolean reported) {
		this.reported = reported;
	}

	public MImage getImage() {
		return image;
	}

	public MImage getThumbnail() {
		return thumbnail;
	}

	public String getQuote() {
		return quote;
	}

	public CommentEntity getQuoteComment() {
		return quoteComment;
	}

	public String getFromId() {
		return fromId;
	}

	public String getFromName() {
		return fromName;
	}

	public String getFromImage() {
		return fromImage;
	}
}
