/*
 * Pairs a total count with one list of comments, both read through getters.
 */
package com.selderia.makeup.beans.comment;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：CommentList</p>
 * <p>Description：评论分页</p>
 */
public class CommentList implements Serializable {

	private int total;
	private List<CommentEntity> comments;

	public int getTotal() {
		return total;
	}

	public List<CommentEntity> getComments() {
		return comments;
	}
}
