/*
 * Result of submitting a question: the new question's id and its price.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：CommintQuestionEntry</p>
 * <p>Description：提交问题返回</p>
 */
public class CommintQuestionEntry implements Serializable {

	//问题ID
	public String Id;
	public Long price;
}
