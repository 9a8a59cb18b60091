/*
 * One consult in a list, with its text, status, pricing, answers, tag names and counts.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：ConsultsEntry</p>
 * <p>Description：问答列表项</p>
 */
public class ConsultsEntry implements Serializable {

	/**
	 * Id and id are separate fields, one per spelling of the key, and either may be null.
	 */
	public String Id;
	public String id;
	public String artificerId;
	public String userId;
	public String content;
	//1 回答中 2 已回答 ...
	public Integer status;
	/**
	 * Boxed numeric fields such as this start as null, not 0.
	 */
	public Long createTime;
	public Long answerStopTime;
	//分
	public Long price;
	public Integer own;
	//1 广播 2 一对一
	public Integer consultType;
	//1 推荐提问 2 热门提问
	public Integer type;
	public Boolean newReplyMark;
	public Integer sameConsultNum;
	public Integer sameConsultLikeNum;
	public String satisfaction;
	public List<String> tagNames;
	public List<QuestionDetailOutLineAnswersEntry> answers;
	//列表中是否显示分组头
	public boolean haveHeadItem;
}
