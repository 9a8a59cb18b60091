/*
 * Summarises one answer for a question's answer list: content length, image count, the full answer
 * in answerDetail, and the answerer's profile such as city, score, tags and fan count.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.List;

public class QuestionDetailOutLineAnswersEntry implements Serializable {

	public String answerId;
	public Integer contentLength;
	public Integer imageNum;
	public QuestionDetailAnswersEntry answerDetail;
	public String artificerCity;
	public String artificerIntr;
	public String icon;
	public String soaArtificerId;
	public Long createTime;
	public String artificerAvatar;
	public String artificerStageName;
	public double artificerScore;
	public List<String> artificerTags;
	public Integer artificerFans;
}
