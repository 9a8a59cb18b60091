/*
 * Carries only whether a comment has been reported, read through isReported.
 */
package com.selderia.makeup.beans.comment;

import java.io.Serializable;

/**
 * <p>Title：LikeAndPraiseEntry</p>
 * <p>Description：评论点赞/举报状态</p>
 */
public class LikeAndPraiseEntry implements Serializable {

	private boolean reported;

	public boolean isReported() {
		return reported;
	}
}
